/*
 * StatusResponse3 with a generic data payload and inherited success rules.
 */
package com.ellalin.ect.net.data;

public class Response3<DATA> extends StatusResponse3 {
    public DATA data;
}

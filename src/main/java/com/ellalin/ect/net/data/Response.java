/*
 * StatusResponse with a generic public data payload deserialized alongside the status.
 */
package com.ellalin.ect.net.data;

public class Response<DATA> extends StatusResponse {
    public DATA data;
}

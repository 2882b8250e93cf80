/*
 * Fixes ResponsePacket's data type to String for responses whose data is one string.
 */
package com.ellalin.ect.data;

public class StringResponsePacket extends ResponsePacket<String> {
}

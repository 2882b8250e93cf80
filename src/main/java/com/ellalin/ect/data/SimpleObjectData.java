/*
 * Declares an empty payload type plus a ResponsePacket subclass that uses it as data.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class SimpleObjectData implements Serializable {

   public static class Response extends ResponsePacket<SimpleObjectData>{}
}

/*
 * Push payload that pairs a message type with a value string.
 */
package com.ellalin.ect.data.push;

import java.io.Serializable;

public class PushData implements Serializable {
    public PushMessageType type;
    public String value;

    /**
     * Two payloads with equal values get the same hash; a null value falls back to the identity
     * hash.
     */
    @Override
    public int hashCode() {
        if(value != null)
            return value.hashCode();
        return super.hashCode();
    }
}

/*
 * Holds the text of an agreement as one Serializable field.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

/**
 * 协议
 */
public class Agreement implements Serializable {
    public String content;
}

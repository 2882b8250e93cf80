/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class SimpleArrayData implements Serializable{
}

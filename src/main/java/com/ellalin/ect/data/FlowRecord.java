/*
 * A serializable type that has no fields.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class FlowRecord implements Serializable {
}

/*
 * Marker type for entries in a request's installed list; it adds nothing beyond Serializable.
 */
package com.ellalin.ect.data.order;

import java.io.Serializable;

public interface IInstalled extends Serializable {
}

/*
 * Declares a single getter for a typed value.
 */
package com.ellalin.ect.data;

public interface Valueable<VALUE> {
    VALUE getValue();
}

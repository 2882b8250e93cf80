/*
 * Contract for a holder that accepts a value and reports its type key.
 */
package com.ellalin.ect.util.interfaces;

public interface Updatable<Type, Value> {
    void setValue(Value value);
    Type getType();
}

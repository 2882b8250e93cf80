/*
 * Contract for an operation that can be canceled and asked for that state.
 */
package com.ellalin.ect.util.location;

public interface Cancelable {
    boolean isCanceled();
    void cancel();
}

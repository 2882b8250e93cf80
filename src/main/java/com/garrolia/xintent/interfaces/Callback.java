/*
 * Passes one value of type T back to whoever supplied the callback.
 */
package com.garrolia.xintent.interfaces;

public interface Callback<T> {
    void onCallback(T t);
}

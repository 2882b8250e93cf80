/*
 * A test on a value of type T; apply returns true when it matches.
 */
package com.garrolia.xintent.interfaces;

public interface IFinder<T> {
    boolean apply(T t);
}

/*
 * Lets an item tell paging's diffing whether another item is the same row and has the same
 * contents.
 */
package com.garrolia.adapterx;

public interface IDiff<T> {
    boolean areItemsTheSame(T other);

    boolean areContentsTheSame(T other);
}

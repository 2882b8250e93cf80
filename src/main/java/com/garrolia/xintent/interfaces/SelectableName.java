package com.garrolia.xintent.interfaces;

/**
 * A checkable item shown by its name.
 */
public interface SelectableName extends Selectable {
    String getName();
}

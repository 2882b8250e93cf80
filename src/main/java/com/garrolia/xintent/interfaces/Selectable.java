package com.garrolia.xintent.interfaces;

/**
 * An item of a list that can be checked.
 */
public interface Selectable {
    Boolean isChecked();

    void setChecked(Boolean checked);
}

package com.garrolia.xintent.interfaces;

import java.util.List;

/**
 * A group that expands to its children.
 */
public interface Expandable<Child> {
    int getChildCount();

    List<Child> getChildren();

    void setChildren(List<Child> children);
}

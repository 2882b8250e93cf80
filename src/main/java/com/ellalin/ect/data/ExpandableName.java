/*
 * An expandable structure whose groups have a name and return their child at a given position.
 */
package com.ellalin.ect.data;

import com.garrolia.xintent.interfaces.Expandable;

/**
 * 带名称的可展开结构
 */
public interface ExpandableName<Child> extends Expandable<Child> {
    String getName();

    Child getChild(int position);
}

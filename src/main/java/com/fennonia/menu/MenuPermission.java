/*
 * A permission with an integer id and a list of child permissions.
 */
package com.fennonia.menu;

import java.util.List;

public interface MenuPermission {
    int getId();

    List<? extends MenuPermission> getChildren();
}

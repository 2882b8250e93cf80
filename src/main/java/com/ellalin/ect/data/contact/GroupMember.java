/*
 * A named member of a department group, the leaf of the tree, exposing its name and a selection
 * flag to pickers.
 */
package com.ellalin.ect.data.contact;

import com.garrolia.xintent.interfaces.SelectableName;

/**
 * 组成员
 */

public class GroupMember implements SelectableName {
    public String name;

    private boolean checked;

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean bln) {
        checked = bln;
    }

    @Override
    public String getName() {
        return name;
    }
}

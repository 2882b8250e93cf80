/*
 * A named group inside a department that holds its members as expandable children, with a
 * selection flag for pickers.
 */
package com.ellalin.ect.data.contact;

import com.garrolia.xintent.interfaces.SelectableName;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.ExpandableName;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门-组结构
 */

public class DepartGroup implements ExpandableName<GroupMember>, SelectableName {
    /**
     * Read from the groupname JSON key and shown through getName.
     */
    @SerializedName("groupname")
    private String group_name;
    public int id;
    /**
     * Starts empty, so getChildCount is 0 before data arrives; setChildren replaces the list
     * object itself rather than copying into it.
     */
    public List<GroupMember> list = new ArrayList<>();

    @Override
    public GroupMember getChild(int position) {
        return list.get(position);
    }

    @Override
    public int getChildCount() {
        return list.size();
    }

    @Override
    public List<GroupMember> getChildren() {
        return list;
    }

    @Override
    public void setChildren(List<GroupMember> children) {
        this.list = children;
    }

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
        return group_name;
    }
}

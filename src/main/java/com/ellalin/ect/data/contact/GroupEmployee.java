/*
 * One employee entry of a group as read from JSON, shown in pickers by phone and name, with a
 * selection flag.
 */
package com.ellalin.ect.data.contact;

import com.garrolia.xintent.interfaces.SelectableName;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 群组成员
 */

public class GroupEmployee implements Serializable, SelectableName {
    public int R;
    @SerializedName("employeename")
    public String name;
    public int ID;
    public String mobile;
    public int userid;
    public String groupname;
    public String isdelete;
    public int GROUPID;

    @Override
    public String getName() {
        // The label is mobile, a space, then name; for example, mobile 123 and name A give 123 A.
        return mobile + " " + name;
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
}

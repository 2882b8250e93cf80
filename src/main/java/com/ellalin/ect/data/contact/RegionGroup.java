/*
 * A region group read from JSON as a selectable key-value pair, whose key is the group name and
 * whose value is its id.
 */
package com.ellalin.ect.data.contact;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.SelectableKeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 区域-组
 */

public class RegionGroup implements SelectableKeyValue<String>, Serializable {
    @SerializedName("groupname")
    private String group_name;
    @SerializedName("id")
    private String id;

    private boolean checked;

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean bln) {
        checked = bln;
    }

    /**
     * Returns 2 groups named name_0 and name_1; their ids stay null, so getValue gives null.
     */
    static public List<RegionGroup> getTestDatas() {
        List<RegionGroup> datas = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            RegionGroup group = new RegionGroup();
            group.group_name = "name_" + i;
            datas.add(group);
        }

        return datas;
    }

    @Override
    public String getKey() {
        // The shown name, not the id, serves as the key.
        return group_name;
    }

    @Override
    public String getValue() {
        return id;
    }
}

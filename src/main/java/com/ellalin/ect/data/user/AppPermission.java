/*
 * Maps one app permission, a key and a value from JSON, onto the MenuPermission interface so menus
 * can be filtered by it. A permission has no children.
 */
package com.ellalin.ect.data.user;

import com.google.gson.annotations.SerializedName;
import com.fennonia.menu.MenuPermission;

import java.io.Serializable;
import java.util.List;

public class AppPermission implements MenuPermission, Serializable
{
    @SerializedName("key")
    private String name;

    @SerializedName("val")
    private String desc;

    @Override
    public int getId()
    {
        // The id is derived from the key's hash. Equal keys give equal ids, and a null key throws.
        return name.hashCode();
    }

    @Override
    public List<? extends MenuPermission> getChildren()
    {
        // Permissions form a flat list, so this returns null rather than an empty list.
        return null;
    }
}

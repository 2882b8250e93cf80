/*
 * Holds a storage delivery address parsed from JSON. It implements IOption so the address can be
 * shown as a checkable choice, with a selection flag kept on the object.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IOption;

import java.io.Serializable;

public class StorageAddress implements Serializable, IOption
{
    @SerializedName("addressdetail")
    public String address;
    public int id;
    public String mobile;
    /**
     * The JSON keys contactperson and corpname map to fields named userId and userName.
     */
    @SerializedName("contactperson")
    public String userId;
    @SerializedName("corpname")
    public String userName;

    private boolean checked;

    @Override
    public Boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked)
    {
        // A null argument throws when it is unboxed into the primitive field.
        this.checked = checked;
    }

    @Override
    public String getOptionText()
    {
        // The option label is the detail address alone.
        return address;
    }
}

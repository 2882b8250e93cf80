/*
 * Holds one storage location, its id, its name and its model data list parsed from JSON. It
 * implements Selectable so a list of storages can track which ones are checked.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StorageDevice implements Serializable, Selectable
{
    private boolean checked;
    @SerializedName("modeldata")
    public List<ModelData> modelData;
    @SerializedName("storageid")
    public int storageId;
    @SerializedName("storagename")
    public String storageName;

    @Override
    public Boolean isChecked()
    {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked)
    {
        // Callers must pass a non-null Boolean, because the value is unboxed into a primitive.
        this.checked = checked;
    }
}

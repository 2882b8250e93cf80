/*
 * Represents one dictionary entry that Gson fills from the server's dict-prefixed field names. It
 * implements Selectable, so a list can mark entries as checked.
 */
package com.ellalin.ect.data.base;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DictionaryData implements Serializable, Selectable {
    public Integer id;
    @SerializedName("dictvalue")
    public String type;
    @SerializedName("dictdatavalue")
    public String value;
    @SerializedName("dictdataname")
    public String name;
    @SerializedName("remarks")
    public String remark;
    private boolean checked;

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns value rather than name, so anything that shows this object as text shows the value.
     */
    @Override
    public String toString() {
        return value;
    }
}

/*
 * Holds one dictionary entry read with Gson and used as a checkable option. Its text is name, and
 * its identity comes from value. It also has tests for two specific values.
 */
package com.ellalin.ect.data.watch;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IOption;

import java.io.Serializable;

/**
 * dictdatavalue	安装位置
 * dictdataname	40
 * remarks	省
 */
public class DictItem implements Serializable, IOption {
    /**
     * The annotations cross over: the JSON key dictdatavalue fills name, and the key dictdataname
     * fills value.
     */
    @SerializedName(value = "dictdatavalue")
    public String name;

    @SerializedName(value = "dictdataname")
    public String value;

    @SerializedName(value = "remarks")
    public String remark;

    private boolean checked;

    /**
     * Only value feeds the hash, so equals treats two items with the same value and different
     * names as the same item.
     */
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DictItem && obj.hashCode() == hashCode();
    }

    @Override
    public Boolean isChecked() {
        return checked;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getOptionText() {
        return name;
    }

    public boolean isDvrInstallPosition() {
        // The literal is the receiver, so a null value gives false instead of throwing.
        return "40".equals(value);
    }

    @Override
    public String toString() {
        return getOptionText();
    }

    public boolean isOther() {
        return "OTHER".equals(value);
    }
}

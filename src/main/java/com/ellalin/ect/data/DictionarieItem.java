/*
 * A dictionary entry in which dictdataname binds to value, which is submitted and also drives
 * equality and hashing. dictdatavalue binds to name, which is the text shown to the user.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictionarieItem implements Serializable, ItemText {
    private int id;
    @SerializedName("dictdataname")
    private String value;
    @SerializedName("dictdatavalue")
    private String name;

    public String getShowText() {
        return name == null ? "" : name;
    }

    @Override
    public String getItemText() {
        return name == null ? "" : name;
    }

    public String getCommitValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items whose values are both null are not equal.
        return (obj instanceof DictionarieItem) && ((DictionarieItem) obj).value != null && ((DictionarieItem) obj).value.equals(value);
    }

    @Override
    public int hashCode() {
        // value must be decimal integer text; any other text makes Integer.parseInt throw
        // NumberFormatException.
        return value != null ? Integer.parseInt(value) : 0;
    }

    public DictionarieItem() {
    }

    public DictionarieItem(String value, String name) {
        this.value = value;
        this.name = name;
    }
}

/*
 * Picture record whose code stays a string and which converts to and from DictionarieItem: the
 * commit value becomes the code and the show text the description, and toDictionarieItem passes
 * them back in that order.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.DictionarieItem;

import java.io.Serializable;

public class Picture implements Serializable {

    @SerializedName(value = "picdesc")
    public String desc;
    @SerializedName(value = "piclink")
    public String url;
    @SerializedName(value = "piccode")
    public String name;

    @SerializedName(value = "ID")
    public Integer id;

    private int isdelete;

    /**
     * Sets the private isdelete flag to 1; this class has no reader for it.
     */
    public void setAsDelete() {
        isdelete = 1;
    }

    public Picture() {
    }

    Picture(DictionarieItem item, String link) {
        this(item.getCommitValue(), item.getShowText(), link);
    }

    private Picture(String name, String desc, String link) {
        this.name = name;
        this.desc = desc;
        url = link;
    }

    public DictionarieItem toDictionarieItem() {
        return new DictionarieItem(name, desc);
    }

}

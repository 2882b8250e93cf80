/*
 * Picture record with a description, a link and a numeric code.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.watch.DictItem;

import java.io.Serializable;

public class PicHolder implements Serializable {

    @SerializedName(value = "picdesc")
    public String pic_desc;
    @SerializedName(value = "piclink")
    public String pic_link;
    @SerializedName(value = "piccode")
    public int pic_code;

    public String file;

    public PicHolder() {
    }

    /**
     * Takes the code from item.value, which must be an integer string or Integer.parseInt throws,
     * and the description from item.name.
     */
    public PicHolder(DictItem item, String link) {
        pic_code = Integer.parseInt(item.value);
        pic_desc = item.name;
        pic_link = link;
    }
}

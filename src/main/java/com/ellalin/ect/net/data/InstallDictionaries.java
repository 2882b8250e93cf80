/*
 * Gson-mapped holder for four dictionary lists, keyed by the JSON names in the SerializedName
 * annotations; a list absent from the JSON stays null.
 */
package com.ellalin.ect.net.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.watch.DictItem;

import java.io.Serializable;
import java.util.List;

public class InstallDictionaries implements Serializable {
    @SerializedName("CurrStatus")
    public List<DictItem> currStatus;

    @SerializedName("InstallMethod")
    public List<DictItem> installMethod;

    @SerializedName("InstallPositionCode")
    public List<DictItem> installPositionCode;

    @SerializedName("PicType")
    public List<DictItem> picType;
}

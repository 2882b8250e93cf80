/*
 * Three pairs of a vehicle identity text and its picture; the pictures are serialized as
 * installpic1 to installpic3 while the texts keep their field names.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 预报备页面数据
 */
public class PrePageData implements Serializable {
    String carFrame;
    @SerializedName("installpic1")
    String carFramePic;

    String carNumber;
    @SerializedName("installpic2")
    String carNumberPic;

    String carPlate;
    @SerializedName("installpic3")
    String carPlatePic;

}

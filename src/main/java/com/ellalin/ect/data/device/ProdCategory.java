/*
 * Kind of product; unkown has no alias, so only its own name maps to it.
 */
package com.ellalin.ect.data.device;

import com.google.gson.annotations.SerializedName;

/**
 * 产品类型
 */
public enum ProdCategory {
    //E：设备（硬件）；C：SIM卡；
    @SerializedName("E")
    equipment,
    @SerializedName("C")
    card,
    unkown;
}

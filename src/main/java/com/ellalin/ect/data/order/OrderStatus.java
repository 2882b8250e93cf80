/*
 * Order stages, the first seven read from JSON codes "1" to "7"; CANCELLED and UNKNOWN have no
 * code and are produced by Order.getStatus. Order.initStatus compares ordinals with PROCESSING, so
 * the declaration order matters.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;

public enum OrderStatus {
    @SerializedName("1")
    WAIT_DISPATCH("待派单"),
    @SerializedName("2")WAIT_ACCEPT("待接单"),
    @SerializedName("3")WAIT_PROCESS("待施工"),
    @SerializedName("4")PROCESSING("施工中"),
    @SerializedName("5")INSURANCE_POLICY("保险出单"),
    @SerializedName("6")FINISH("订单完成"),
    @SerializedName("7")WAIT_CANECEL_INSURANCE("待退保"),
    CANCELLED("已废除"),
    UNKNOWN("未知状态");

    public final String label;

    OrderStatus(String label) {
        this.label = label;
    }
    public boolean isProcessing(){
        return this == PROCESSING;
    }
}

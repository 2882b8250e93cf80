/*
 * In Gson, alternate names apply only when reading, so orderList is written back as "1"; an
 * unknown code reads as null.
 */
package com.ellalin.ect.data.push;

import com.google.gson.annotations.SerializedName;

/**
 * 推送的消息类型：
 *
 * 订单：   进入用户订单列表
 *      1, 611, 621, 631
 *
 *      721: 				进入订单待确认
 *
 * URL:
 *      960
 */
public enum PushMessageType {
    @SerializedName(value = "1", alternate = {"611", "621", "631"})
    orderList,

    @SerializedName("721")
    toConfirmList,

    @SerializedName("960")
    url,
}

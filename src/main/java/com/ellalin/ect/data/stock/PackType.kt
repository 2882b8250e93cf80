/*
 * Gson maps the JSON codes P, C and PC to these flow types, each with a display description.
 */
package com.ellalin.ect.data.stock

import com.google.gson.annotations.SerializedName

//流向类型: C ：表示SIM卡流向 , P ：设备流向
enum class PackType(val des:String) {
    @SerializedName("P")DEVICE("单设备"),
    @SerializedName("C")CARD("SIM卡"),
    @SerializedName("PC")UNIT("组装设备");

    /**
     * Only CARD answers true; UNIT (code PC) answers false.
     */
    fun isSIM():Boolean = this==CARD
}

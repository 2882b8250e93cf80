/*
 * Gson reads these states from the strings "0", "1" and "2".
 */
package com.ellalin.ect.data.stock

import com.google.gson.annotations.SerializedName

enum class RepairStatus(val code:Int){
    @SerializedName("0") OK(0) ,     //0表示返回的设备可用,
    @SerializedName("1") REPAIRING(1),//1表示返回报修,
    @SerializedName( "2") BROKEN (2); //2表示返回挂失
    /**
     * Text building yields the bare numeric code, so BROKEN becomes "2".
     */
    override fun toString() = "$code"
}

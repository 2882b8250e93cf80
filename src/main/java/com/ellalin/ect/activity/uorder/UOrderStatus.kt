/*
 * Lists order statuses in progression order, serving both as tab entries and as values Gson maps
 * from numeric strings.
 */
package com.ellalin.ect.activity.uorder

import com.flyco.tablayout.listener.CustomTabEntity
import com.google.gson.annotations.SerializedName

enum class UOrderStatus(val title: String, val code: Int) : CustomTabEntity {
    ALL("全部", -1),
    @SerializedName("1") PAIED("已付款", 1),
    @SerializedName("2") SENT("已发货", 2),
    @SerializedName("3") FINISHED("已完成", 3),
    @SerializedName("4") BACK("已退款", 4);

    override fun getTabSelectedIcon() = 0

    override fun getTabTitle() = title

    override fun getTabUnselectedIcon() = 0

    /** Statuses that come after this one. */
    fun validStatuses(): List<UOrderStatus> = UOrderStatus.values().filter { it.ordinal > ordinal }

    /**
     * String conversion gives the numeric code, for example "2" for SENT and "-1" for ALL.
     */
    override fun toString(): String {
        return code.toString()
    }

    fun isBack() = this == BACK
}

/*
 * Check-in and check-out kinds whose Gson names match the enum names, except IN_OUT, which
 * serializes as "IN-OUT".
 */
package com.ellalin.ect.data.checkIn

import com.google.gson.annotations.SerializedName

enum class ApplyCheckType {

    @SerializedName(value = "IN")
    IN,
    @SerializedName(value = "OUT")
    OUT,
    @SerializedName(value = "IN-OUT")
    IN_OUT;

    val isCheckIn: Boolean
        get() = this == ApplyCheckType.IN
}

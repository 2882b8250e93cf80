/*
 * Product power categories, each with a display label and a code.
 */
package com.ellalin.ect.data.order

import java.io.Serializable

enum class ProdPowerType(val label: String, val code: String) : Serializable {
    WIRED("有线", "P1"),
    WIRELESS("无线", "P2"),
    OTHER("其它", "P3"),
    DVR("行车记录仪", "P4"),
    PART("配件", "");

    val isWired get() = this == WIRED


    val isPart get() = this == PART


    val isDVR get() = this == DVR

    companion object {
        /**
         * Accepts either label or code, and null or unmatched text falls back to OTHER; for
         * example, parse("P2") gives WIRELESS.
         */
        @JvmStatic
        fun parse(modelSpec: String?) =
            values().firstOrNull { modelSpec == it.label || modelSpec == it.code } ?: OTHER
    }
}

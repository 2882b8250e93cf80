/*
 * Describes a source device: its power type, its wiring, a DVR flag that is false unless
 * overridden, a selection buffer, and a way to copy another source onto it.
 */
package com.ellalin.ect.data.order

import java.io.Serializable

/**
 * <pre>
 *     desc   : 来源设备
</pre> *
 */

interface IFromDevice : Serializable {

    val powerType: ProdPowerType

    val isWired: Boolean

    /**
     * 是否是行车记录仪设备
     */

    val isDVR: Boolean
        get() = false

    fun setKidFromDevice(fromDevice: IFromDevice)

    val buffer: SelectDeviceBuffer

    companion object {
        /**
         * 判断设备是否是行车记录仪设备
         */

        fun isDvr(des: String?): Boolean {
            // A null description counts as not a DVR.
            return des?.contains("行车记录仪") ?: false
        }
    }
}

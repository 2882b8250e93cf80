/*
 * Wraps a repair order's device details as an IFromDevice. It takes power type, wiring and DVR
 * flags from the first entry only, holds its own SelectDeviceBuffer, and stores another
 * IFromDevice through setKidFromDevice.
 */
package com.ellalin.ect.activity.order.process

import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.ProdPowerType
import com.ellalin.ect.data.order.SelectDeviceBuffer

import java.io.Serializable

class RepairFromDevice(val datas: List<OrderDetail.BusiImpDetail>): IFromDevice, Serializable {

    private val mBuffer = SelectDeviceBuffer()

    /**
     * first() throws on an empty list, so datas must hold at least one entry.
     */
    private val type:ProdPowerType = datas.first().powerType
    private val wired:Boolean =datas.first().isWired
    private val isDvr:Boolean =datas.first().isDVR

    override val powerType: ProdPowerType = type
    override val isWired: Boolean = wired
    override val buffer: SelectDeviceBuffer = mBuffer
    override val isDVR: Boolean = isDvr
    /**
     * Reading kid before setKidFromDevice has run throws.
     */
    lateinit var kid:IFromDevice

    override  fun setKidFromDevice(fromDevice: IFromDevice) {
        this.kid = fromDevice
    }
}

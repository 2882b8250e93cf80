/*
 * Holds an order together with the install, network-entry and photo data gathered while processing
 * it, and gives the removed-device list that matches the buffer's subclass.
 */
package com.ellalin.ect.data.order

import com.ellalin.ect.activity.order.process.UploadImage
import java.io.Serializable

open class OrderBuffer(
    val data: Order,
) : Serializable {
    /**
     * 安装数据
     */
    var installBuffers: MutableSet<InstallBuffer> = mutableSetOf()

    /**
     * 入网数据
     */
    var carInfo: CarInfoRequest? = null

    /**
     * 安装单照片数据
     */
    var billImages: List<UploadImage>? = null

    /**
     * 车辆安装数据
     */
    var carImages: List<UploadImage>? = null

    val fromDevices: List<IFromDevice>
        get() {
            // Chooses by runtime subclass, so a plain RemoveOrderBuffer or base buffer returns an
            // empty list.
            return when (this) {
                is NewOrderBuffer -> prodFromDevices
                is RepairOrderBuffer -> repairFromDevices
                else -> listOf()
            }
        }
}

/*
 * Holds model groups for device selection and hands them out as deep copies made by a Gson round
 * trip.
 */
package com.ellalin.ect.data.order

import com.google.gson.Gson
import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.data.stock.StorageDevice
import java.io.Serializable

open class SelectDeviceBuffer : Serializable {
    var modelData: List<ModelData>? = null

    private val storageDevice = StorageDevice()

    /**
     * 通过 Gson 序列化进行深度复制
     */
    val copy: MutableList<StorageDevice>
        get() {
            // Refreshing first makes the copy reflect current groups, and the JSON round trip
            // builds new objects, so edits to the copy leave modelData alone.
            storageDevice.modelData = modelData
            val gson = Gson()
            return mutableListOf(
                gson.fromJson(
                    gson.toJson(storageDevice),
                    StorageDevice::class.java
                )
            )
        }
}

/**
 * True when there are no groups or no group is a part group or holds devices; a part group with no
 * devices still counts as content.
 */
val StorageDevice.isEmpty: Boolean
    get() = modelData == null || modelData!!.isEmpty() || modelData!!.firstOrNull {
        it.isPart || !it.devices.isNullOrEmpty()
    } == null

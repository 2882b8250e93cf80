/*
 * Assembles an after-sale repair submission from image groups, or from replaced devices, SIM cards
 * and remarks. Both constructors append entries to list, but only the image path sets pictures.
 */
package com.ellalin.ect.data.order

import android.widget.EditText
import com.google.gson.annotations.SerializedName
import com.ellalin.ect.data.ICommitOrder
import com.ellalin.ect.data.device.IDevice
import java.io.Serializable

class FixCommitData : ICommitOrder, Serializable {

    @SerializedName("afterSaleDetails")
    internal var list: MutableList<AftersaleItem> = mutableListOf()

    internal var result = true

    @Suppress("MemberVisibilityCanBePrivate")
    var pictures: List<Picture> = mutableListOf()

    private var remark: String? = null

    constructor(items: List<ImagesItem>) {
        // The first group supplies the uploaded pictures, so items must be non-empty or first()
        // throws.
        pictures = items.first().getUploadedImages()
        (1..items.size - 1).forEach {
            list.add(AftersaleItem.newImage(items[it]))
        }
    }

    constructor(newDevices: List<IDevice>, cards: List<SimCardReplacement>, fixDeviceRemark: String?, fixOrderRemark: EditText) {
        this.remark = fixDeviceRemark ?: ""
        // The order remark is appended directly after the device remark, with no separator between
        // them.
        this.remark += fixOrderRemark.text
        //设备信息
        if (newDevices.isNotEmpty()) {
            newDevices.forEach {
                list.add(AftersaleItem.newDevice(it))
            }
        }

        if (cards.isNotEmpty()) {
            cards.forEach {
                list.add(AftersaleItem.newSimCard(it))
            }
        }
    }

    override fun setOfflineRemark(remark: String) {
        this.remark = remark
    }

    override fun getRemark(): String? {
        return remark
    }
}

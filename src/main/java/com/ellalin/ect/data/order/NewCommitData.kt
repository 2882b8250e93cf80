/*
 * Builds a new-installation submission in one of two shapes. The first uses form fields, vehicle
 * info and devices. The second uses image groups, where the first group gives the order id and
 * pictures. appendDeletedImage merges old pictures into a new picture list.
 */
package com.ellalin.ect.data.order

import android.widget.EditText
import com.google.gson.annotations.SerializedName
import com.ellalin.ect.data.ICommitOrder
import com.ellalin.ect.data.device.IDevice
import java.io.Serializable

class NewCommitData : ICommitOrder, Serializable {

    private var id: String? = null

    @Suppress("MemberVisibilityCanBePrivate")
    var pictures: List<Picture> = mutableListOf()

    @SerializedName(value = "carFrame")
    private var carVin = ""
    private var carNumber = ""
    private var remark = ""

    @Suppress("MemberVisibilityCanBePrivate")
    var vehicleInfo: VehicleInfo4NewCommit? = null

    @SerializedName(value = "installDetails")
    var list: MutableList<BindingImage> = mutableListOf()
    internal var result = true

    override fun getRemark(): String {
        return remark
    }

    constructor(vin: EditText, number: EditText, vehicleInfo: VehicleInfo4NewCommit, remark: EditText, devices: List<IDevice>) {
        this.carVin = vin.text.toString()
        this.carNumber = number.text.toString()
        // The texts are copied once here, so later edits to the fields are not reflected.
        this.remark = remark.text.toString()
        this.vehicleInfo = vehicleInfo
        initDevicesInfo(devices)
    }

    constructor(items: List<ImagesItem>) {
        addImage(items)
    }

    /**
     * 处理已删除的图片
     */
    fun appendDeletedImage(news: MutableList<Picture>, olds: List<Picture>?) {
        // Without old pictures there is nothing to mark as deleted.
        if (olds == null) {
            return
        }

        olds.forEach {
            //原先存在的但现在是没有了
            val exist = news.find { picture -> picture.url == it.url }

            // An old picture whose URL is missing from the new list is marked deleted and added
            // back, so the submitted list still carries it, flagged as deleted.
            if (exist == null) {
                it.setAsDelete()
                news.add(it)
            } else {
                // When a URL is still present, the new entry takes over the old picture's id.
                exist.id = it.id
            }
        }
    }

    private fun initDevicesInfo(devices: List<IDevice>) {
        devices.forEach {
            val item = BindingImage(it)
            list.add(item)

        }
    }

    private fun addImage(items: List<ImagesItem>) {
        // items must be non-empty; index 0 supplies the id and pictures, and every later group
        // becomes one BindingImage.
        val item = items[0]
        id = item.id
        pictures = item.getUploadedImages()

        items.indices.forEach {
            if (it != 0) {
                val bindingImage = BindingImage(items[it])
                list.add(bindingImage)
            }
        }
    }

    override fun setOfflineRemark(remark: String) {
        this.remark = remark
    }
}

/*
 * Holds one group of photo slots for an order, titled for either a vehicle or a device. The id
 * constructors pad the list with MIN_IMAGE_COUNT empty placeholders. update fills slots from
 * server pictures, and updateEmptyOrAddNewImage fills them from gallery picks. The getters then
 * pull out the uploaded pictures or the pending upload tasks.
 */
package com.ellalin.ect.data.order

import cn.finalteam.rxgalleryfinal.bean.MediaBean
import java.io.Serializable

class ImagesItem : Serializable {

    val images = mutableListOf<OneImageItem>()
    var id: String? = null
    var title: String? = null

    constructor()

    constructor(id: Int, vin: String, carNubmer: String) {
        this.id = id.toString()
        title = String.format("车辆照片(%s-%s)", vin, carNubmer)
        addMinImages()
    }

    /**
     * 新建、维修  设备相机
     *
     * @param id       orderId
     * @param deviceID 设备编号
     */

    constructor(id: String?, deviceID: String) {
        this.id = id
        title = String.format("设备照片(%s)", deviceID)
        addMinImages()
    }

    /**
     * 获取已上传的图片
     */
    fun getUploadedImages(): MutableList<Picture> {
        // Slots without a URL, including empty placeholders, are left out.
        return images.filter { it.imageUrl != null }.asSequence()
                .map { Picture(it.label, it.imageUrl) }.toMutableList()
    }

    /**
     * 获取需要上传的图片
     */

    fun getUploadTasks(): List<OneImageItem> {
        return images.filter { it.needUpload() }
    }

    /**
     * 新增最小数量的占位图
     */

    private fun addMinImages() {
        (0..MIN_IMAGE_COUNT - 1).forEach { _ ->
            images.add(OneImageItem())
        }
    }

    fun moreImages(): Int {
        // Counts the filled slots, so the remaining capacity is taken out of 9; for example, 4
        // filled slots leave 5.
        val size = images.filter { it.hasImage() }.size
        return 9 - size
    }

    fun update(pictures: List<Picture>?) {
        if (pictures == null || pictures.isEmpty()) {
            return
        }

        // Pictures map to slots by index, and the list grows when there are more pictures than
        // slots.
        for (i in pictures.indices) {
            val imageUrl = pictures[i]
            val item = getImageAt(i)
            item.imageUrl = imageUrl.url
            item.label = imageUrl
                    .toDictionarieItem()

            // The first MIN_IMAGE_COUNT slots stay non-deletable; for example, with 5 pictures
            // only indices 3 and 4 become deletable.
            item.isDeletable = i >= MIN_IMAGE_COUNT
        }
    }

    private fun getImageAt(index: Int): OneImageItem {
        return if (index < images.size) {
            images[index]
        } else {
            val oneImageItem = OneImageItem()
            images.add(oneImageItem)
            oneImageItem
        }
    }

    fun updateEmptyOrAddNewImage(list: List<MediaBean>) {
        list.forEach {
            // Each pick reuses the first empty slot before the list grows, so the placeholders
            // fill up first.
            val firstEmpty = images.firstOrNull { item -> !item.hasImage() }
            if (firstEmpty != null) {
                firstEmpty.setPhoto(it)
            } else {
                // A new slot is deletable only once the list already holds MIN_IMAGE_COUNT
                // entries.
                images.add(OneImageItem(it, images.size >= MIN_IMAGE_COUNT))
            }
        }
    }

    companion object {
        /**
         * 最小图片数
         */

        val MIN_IMAGE_COUNT = 3
    }


}

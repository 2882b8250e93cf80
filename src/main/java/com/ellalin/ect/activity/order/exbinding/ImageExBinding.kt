/*
 * Binds an image-upload RecyclerView to a cache through one function, db. Calling db with null
 * reads the cached list, and calling it with a list writes that list. The init block seeds the
 * adapter from the cache, and setToBuffer writes the adapter's list back.
 */
package com.ellalin.ect.activity.order.exbinding

import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.R
import com.ellalin.ect.activity.order.process.UploadImage
import com.ellalin.ect.activity.order.process.UploadImageHolder
import com.ellalin.ect.activity.order.process.UploadImageHolderOwner
import com.ellalin.ect.activity.order.process.uploadImageAdapter

class ImageExBinding( owner: UploadImageHolderOwner,
                      private val recyclerView: RecyclerView,
                      maxCount: Int = 9,
                      layoutId: Int = R.layout.upload_image_item,
                      private val db:(List<UploadImage>?)->List<UploadImage>?
) : BufferBinding {
    init {
        // The adapter is set up here first, so the data property below relies on initSelectImages
        // having attached uploadImageAdapter to recyclerView.
        UploadImageHolder.initSelectImages(owner, recyclerView, db(null), maxCount, layoutId)
    }

    var data: List<UploadImage>
        get() = recyclerView.uploadImageAdapter.datas
        set(value) {
            recyclerView.uploadImageAdapter.also {
                // The list is copied into a new mutable list before the adapter gets it.
                // notifyDataSetChanged then redraws every row, not only the ones that changed.
                it.datas = value.toMutableList()
                it.notifyDataSetChanged()
            }
        }

    override fun setToBuffer() {
        // The value that db returns is ignored here; only the write matters.
        db(data)
    }
}

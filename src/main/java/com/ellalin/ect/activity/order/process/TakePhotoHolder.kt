/*
 * Binds one photo slot view to its image holder: a tap on the image goes to the supplied listener,
 * the delete view clears the image, and showImage fills the slot from either a remote URL or a
 * PicHolder's local file. toPicHolder reads the holder's URL and file back into a PicHolder tagged
 * with the current position.
 */
package com.ellalin.ect.activity.order.process

import android.net.Uri
import android.view.View
import com.garrolia.xintent.get
import com.garrolia.xintent.gone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.show
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.data.order.PicHolder
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.util.deleteImage
import com.ellalin.ect.util.imageHolder
import java.io.File

class TakePhotoHolder(v: View, takePhotoOnClickListener: View.OnClickListener) {
    val image = v.get<SimpleDraweeView>(0)
    val delete = v.get<View>(2)
    /**
     * Default tag copied into every PicHolder built by toPicHolder, so callers reassign it per
     * slot.
     */
    var position = DictItem().apply { value = "20";name = "设备+铭牌" }

    init {
        image.setTakePhotoHolder(this)
        image.setOnClickListener(takePhotoOnClickListener)
        delete.setOnClickListener { deleteImage() }
    }

    fun deleteImage() {
        image.deleteImage()
        delete.gone()
    }

    fun showImage(url: String) {
        // A URL-backed image never gets a delete button here.
        delete.gone()
        image.setImageURI(url)
        image.imageHolder.url = url
    }

    fun showImage(pic: PicHolder) {
        val hasFile = pic.file.isNotEmpty()
        delete.show(hasFile)
        // With an empty file path the view keeps its previous image, but the holder's photo is
        // still reset to null.
        val f = if (hasFile) File(pic.file) else null
        if (hasFile)
            image.setImageURI(Uri.fromFile(f), null)
        val imageHolder = image.imageHolder
        imageHolder.photo = f
    }

    fun toPicHolder(): PicHolder {
        val imageHolder = image.imageHolder
        return PicHolder(position, imageHolder.url).apply {
            file = imageHolder.photo?.absolutePath
        }
    }
}

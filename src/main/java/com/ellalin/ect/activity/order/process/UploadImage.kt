/*
 * Wraps an optional local photo as an ImageHolder, with file as an alias of photo; a non-null url
 * marks it uploaded, so needUpload holds only for an existing file without a url.
 */
package com.ellalin.ect.activity.order.process

import android.net.Uri
import com.ellalin.ect.util.ImageHolder
import java.io.File

class UploadImage(file: File? = null) : ImageHolder() {
    init {
        this.photo = file
    }
    var file: File? get() = photo ; set(file) {photo=file}
    fun uri(): Uri {
        return if (file != null) Uri.fromFile(file) else Uri.EMPTY
    }

    fun needUpload(): Boolean {
        return file?.exists() == true && url == null
    }

    fun isUploaded(): Boolean {
        return url != null
    }
}

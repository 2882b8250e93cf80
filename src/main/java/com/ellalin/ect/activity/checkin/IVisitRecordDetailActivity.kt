/*
 * Base for visit-record detail screens. Its click listener opens a zoomable preview of the URL
 * stored in the clicked view's tag. loadImages hides the container when a visit has no non-empty
 * photo. Otherwise it hides every child, then shows the first N children with the photo URLs and
 * stores each URL as that view's tag for the listener.
 */
package com.ellalin.ect.activity.checkin

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.garrolia.xintent.children
import com.garrolia.xintent.get
import com.garrolia.xintent.show
import com.garrolia.xintent.visible
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.ImagePreviewZoomActivity
import com.ellalin.ect.data.checkIn.BaseVisit
import com.ellalin.ect.net.imageUrl
import com.facebook.drawee.view.SimpleDraweeView

abstract class IVisitRecordDetailActivity : BaseActivity() {

    val onImageClickListener: View.OnClickListener = View.OnClickListener { view ->
        val tag = view.tag as String
        ImagePreviewZoomActivity.start(context, tag)
    }

    companion object {
        fun loadImages(imagesLayout: ViewGroup, v: BaseVisit) {
            val images = v.photos.filter { !TextUtils.isEmpty(it) }
            val count = images.count { !TextUtils.isEmpty(it) }
            imagesLayout.show(count > 0)

            if (count > 0) {
                imagesLayout.children().forEach { view ->
                    view.visible(false)
                }

                for (index in 0 until count) {
                    // The container needs at least as many children as there are photos, and each
                    // used child is a SimpleDraweeView.
                    val imageView: SimpleDraweeView = imagesLayout[index]
                    val image = images[index]

                    val uri = image.imageUrl()
                    imageView.setImageURI(uri)
                    imageView.visible(true)
                    imageView.tag = uri
                }
            }
        }
    }
}

/*
 * Loads an image url into a SimpleDraweeView through Fresco. Once the final image arrives, it sets
 * the view's aspect ratio from the image's width and height, so the view's height follows its
 * width.
 */
@file:JvmName("QrcodeMoneyActivityKt")

package com.ellalin.ect.activity.other

import android.graphics.drawable.Animatable
import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

fun SimpleDraweeView.fitAspectRatio(imageUrl: String) {
    // Passing the old controller lets Fresco reuse it rather than always building a fresh one.
    controller = Fresco.newDraweeControllerBuilder()
            .setOldController(controller)
            .setControllerListener(object : ControllerListener<ImageInfo> {
                // Only the final image matters here. Submit, intermediate, failure and release
                // events are ignored.
                override fun onSubmit(id: String, callerContext: Any?) {}

                override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                    if (imageInfo != null) {
                        // A 400 by 200 image gives a ratio of 2.0, so the view is half as tall as
                        // it is wide. A null imageInfo leaves the ratio unchanged.
                        setAspectRatio(imageInfo.width.toFloat() / imageInfo.height.toFloat())
                    }
                }

                override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {}

                override fun onIntermediateImageFailed(id: String, throwable: Throwable?) {}

                override fun onFailure(id: String, throwable: Throwable?) {}

                override fun onRelease(id: String) {}
            })
            .setUri(Uri.parse(imageUrl))
            .build()
}

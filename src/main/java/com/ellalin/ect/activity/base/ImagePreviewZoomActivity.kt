/*
 * Full-screen image viewer. It is opened with either a URL or a file, and zooming is handled by a
 * helper class.
 */
package com.ellalin.ect.activity.base

import android.content.Context
import android.os.Bundle

import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.util.ImagePreviewZoomActivityUtil

import java.io.File

/**
 * 图片预览和缩放
 */
class ImagePreviewZoomActivity : BaseActivity() {
    companion object {
        fun start(context: Context, url: String? = null, file: File? = null) {
            // Both values go into the intent and either may be null.
            XIntent.startActivity(context, ImagePreviewZoomActivity::class.java, url, file)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview_zoom)
        // The helper gets this activity and its image view; the returned object is not stored.
        ImagePreviewZoomActivityUtil(this, findViewById(R.id.imageView))
    }
}

/*
 * Shows one image in a zoomable SubsamplingScaleImageView, starting the load as soon as the object
 * is built. loadImage first reads a File extra from the activity's intent through XIntent and
 * shows it directly if the file exists. Otherwise it reads a String URL extra and has Fresco write
 * the encoded bytes into its disk cache. When that finishes, it looks up the cached file by the
 * URL's cache key and passes it to setImage. Both paths end in setImage, which shows the file or,
 * for null, a toast.
 */
package com.ellalin.ect.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.readExtra
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

class ImagePreviewZoomActivityUtil(
    private var activity: Activity,
    private val imageView: SubsamplingScaleImageView
) {
    private val context: Context = activity


    init {
        loadImage()
    }

    /**
     * The elvis branch runs when XIntent.with gives null, when there is no File extra, or when the
     * file is missing; then the String extra is required, and the `!!` throws if it is absent.
     */
    private fun loadImage() = XIntent.with(activity)?.run {
        readExtra(File::class.java)
    }?.takeIf { it.exists() }?.also {
        setImage(it)
    } ?: let {
        val url = XIntent.with(activity)!!.readExtra<String>()!!
        loadImageFile(context,url ){ setImage(it) }
    }

    private fun loadImageFile(context:Context,url: String, callback:(File?) -> Unit) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        // Only downloads into the disk cache, with no decoding, so the data source carries no
        // value (Void) and success just means the bytes are stored.
        val dataSource = Fresco.getImagePipeline().prefetchToDiskCache(request, context)
        val mySubscriber = object : BaseDataSubscriber<Void?>() {
            override fun onNewResultImpl(dataSource: DataSource<Void?>) {
                // On success the file is read back from the main file cache by the URL overload
                // below; it may still be null, and setImage then shows the toast.
                callback( loadImage(url))
            }

            override fun onFailureImpl(dataSource: DataSource<Void?>) {
                callback(null)
            }
        }
        // Runs the subscriber's callbacks on the UI thread, which setImage needs because it
        // touches the view and shows a Toast.
        dataSource.subscribe(mySubscriber, UiThreadImmediateExecutorService.getInstance())
    }


    /**
     * Rebuilds a request from the same URL and takes its encoded cache key, so a URL prefetched by
     * loadImageFile resolves to its cached file; returns null when the main file cache has no
     * entry.
     */
    fun  loadImage(url: String): File? {
        val imageRequest = ImageRequest.fromUri(
            url
        )
        val defaultCacheKeyFactory: DefaultCacheKeyFactory = DefaultCacheKeyFactory.getInstance()
        val inputKey = defaultCacheKeyFactory.getEncodedCacheKey(imageRequest!!, context)
        val inResource = ImagePipelineFactory.getInstance().getMainFileCache()
            .getResource(inputKey) as FileBinaryResource?
        return inResource?.file
    }

    private fun setImage(file: File?) {
        if (file != null) {
            // Lets the view rotate the image according to its EXIF orientation tag.
            imageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)))
        } else {
            Toast.makeText(context, "加载图片失败!", Toast.LENGTH_SHORT).show()
        }
    }
}

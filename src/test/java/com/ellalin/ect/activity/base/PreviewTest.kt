/*
 * Checks that a photo picked for the ID card front in 个人资料 opens in ImagePreviewZoomActivity. The
 * first tap starts the picker. The test then writes a 40 by 30 PNG to the cache and returns it as
 * the activity result through Robolectric. A second tap opens the preview, and the test waits for
 * the zoom view to decode the image. A decoded source size of 40 by 30 shows that the preview
 * loaded that very file.
 */
package com.ellalin.ect.activity.base

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.user.UserInfoActivity
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    /** A photo taken for 个人资料 opens full screen when tapped again. */
    @Test
    fun takenPhotoOpensInThePreview() {
        AppRun.withBackend {
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("个人资料") }
            AppRun.tap(main, "个人资料")
            val info = AppRun.next(UserInfoActivity::class.java)
            val front = info.findViewById<android.view.View>(R.id.imgIdCardFront)
            front.performClick()
            val photo = File(info.cacheDir, "front.png").apply {
                // The stream is closed by use before the file is read back. The quality of 100
                // does not matter, because PNG is lossless.
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // Answers the request the first click started, using that request's own intent, with
            // RESULT_OK and a file Uri of the written photo.
            shadowOf(info).receiveResult(shadowOf(info).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            front.performClick()
            val preview = AppRun.next(ImagePreviewZoomActivity::class.java)
            val image = preview.findViewById<SubsamplingScaleImageView>(R.id.imageView)
            // sWidth stays 0 until the view has decoded the image, and decoding happens off the
            // test's thread, hence the wait.
            AppRun.waitUntil("the photo") { image.sWidth > 0 }
            assertEquals(listOf(40, 30), listOf(image.sWidth, image.sHeight))
        }
    }
}

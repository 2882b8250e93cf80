package com.ellalin.ect

import android.view.SurfaceView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.obj
import com.ellalin.ect.activity.base.ImagePreviewZoomActivity
import com.ellalin.ect.activity.base.LoginActivity
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.stock.StockActivity
import com.ellalin.ect.activity.stock.StockListActivity
import com.ellalin.ect.activity.user.UserInfoActivity
import com.huawei.hms.hmsscankit.RemoteView
import com.mitavex.ocr.activity.BankCardCameraActivity
import com.mitavex.ocr.activity.IdCameraActivity
import com.garrolia.xintent.getDeviceUUID
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JobsEExplore {
    @Test
    fun probeLoginX() {
        val backend = AppRun.backend()
        try {
            AppRun.launch()
            val login = AppRun.next(LoginActivity::class.java)
            AppRun.typeLogin(login, "13800000001", "123456")
            AppRun.elapse(10)
            Thread.sleep(2000)
            AppRun.elapse(10)
            println("PROBE toast=" + AppRun.toast() + " dialog=" + AppRun.latestDialog()?.let { AppRun.texts(it.window!!.decorView) })
            var i: android.content.Intent? = AppRun.nextIntent()
            while (i != null) { println("PROBE intent " + i); i = AppRun.nextIntent() }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun dbg() {
        val backend = AppRun.backend()
        try {
            val main = AppRun.login("13800000003")
            val news = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.news)
            AppRun.elapse(100); Thread.sleep(1500); AppRun.elapse(100)
            println("NEWSDBG ${news.javaClass} h=${news.height} shown=${news.isShown} count=${news.adapter?.itemCount} child=${news.childCount} menuH=${main.findViewById<android.view.View>(R.id.menusRecyclerView).height} root=${main.window.decorView.height}")
            AppRun.tap(main, "我的")
            val info = AppRun.app
            val photo = java.io.File(info.cacheDir, "front.png").apply {
                outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            }
            ImagePreviewZoomActivity.start(main, null, photo)
            val zoom = AppRun.next(ImagePreviewZoomActivity::class.java)
            val iv = zoom.findViewById<com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView>(R.id.imageView)
            iv.setOnImageEventListener(object : com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView.DefaultOnImageEventListener() {
                override fun onImageLoadError(e: Exception) { println("SSIV imageLoadError $e") }
                override fun onPreviewLoadError(e: Exception) { println("SSIV prev $e") }
                override fun onTileLoadError(e: Exception) { println("SSIV tile $e") }
                override fun onReady() { println("SSIV ready") }
            })
            AppRun.elapse(100); Thread.sleep(2000); AppRun.elapse(100)
            println("ZOOMDBG sw=${iv.sWidth} has=${iv.hasImage()} ready=${iv.isReady} w=${iv.width} h=${iv.height}")
        } finally {
            backend.stop()
        }
    }
}

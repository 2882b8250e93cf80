/*
 * QR scanning screen built on the HMS RemoteView. onCreate asks for camera permission and reads a
 * Boolean extra that turns on continuous scanning. It then builds the scanner with a square box in
 * the middle of the screen and places it inside rim. Each result's first value is posted on
 * EventBus as a ScanResult, and the screen closes after the first result unless continuous mode is
 * on. startForCheckInventory posts a sticky CountDownTip before launch, and onCreate takes that
 * object as the helper; without it a new ScanHelper is used. A line animation moves back and forth
 * across the box.
 */
package com.ellalin.ect.activity.base

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.readExtra
import com.huawei.hms.hmsscankit.RemoteView
import com.ellalin.ect.R
import com.ellalin.ect.util.CountDownTip
import com.ellalin.ect.util.ScanHelper
import kotlinx.android.synthetic.main.activity_qrscan.*
import org.greenrobot.eventbus.EventBus

class QrscanActivity : BaseActivity() {
    /**
     * The code onRequestPermissionsResult checks to recognise this screen's own request.
     */
    private val PERMISSIONS_REQUEST = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrscan)

        // The request runs asynchronously and the scanner is still built. If the user refuses, the
        // screen is closed later in onRequestPermissionsResult.
        requestPermission()
        // A missing extra, or a null XIntent, means single-scan mode. Neither start method below
        // passes this extra.
        val continuouslyScan = XIntent.with(this)?.readExtra(Boolean::class.java, null) ?: false
        val remoteView = RemoteView.Builder().setContext(this).setBoundingBox(getScanRect()).setContinuouslyScan(continuouslyScan).build()
        remoteView.onCreate(savedInstanceState)
        // -1 is MATCH_PARENT, so the scanner fills rim in both width and height.
        rim.addView(remoteView, -1, -1)
        remoteView.setOnResultCallback {
            val result = it.first()
            EventBus.getDefault().post(ScanResult(result.originalValue))
            // In continuous mode the screen stays open and posts one event for each result.
            if (!continuouslyScan)
                finish()
        }
        (EventBus.getDefault().removeStickyEvent(CountDownTip::class.java) ?: ScanHelper()).init(this, remoteView)
        startScanQrLineAnimation()
    }

    /**
     * Example: a 1080x1920 display with a 600px box gives left 240, right 840, top 660, bottom
     * 1260. Integer halves make an odd size one pixel narrower.
     */
    private fun getScanRect(): Rect {
        val dm = resources.displayMetrics
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        val width = resources.getDimensionPixelSize(R.dimen.qr_rect_size)
        return Rect().apply {
            left = widthPixels / 2 - width / 2
            right = widthPixels / 2 + width / 2
            top = heightPixels / 2 - width / 2
            bottom = heightPixels / 2 + width / 2
        }
    }

    private fun startScanQrLineAnimation() {
        val size = resources.getDimensionPixelSize(R.dimen.qr_rect_size)
        val qrCodeLine = qrcode_line
        // The line moves from 0 down to the box size minus its own height, so it stops at the
        // bottom edge. For example, 600 - 10 = 590.
        ObjectAnimator.ofFloat(qrCodeLine, "translationY", 0f, (size - (qrCodeLine.drawable.intrinsicHeight)).toFloat())
                .apply {
                    // REVERSE with INFINITE makes the line sweep down and back up forever, taking
                    // 2000 ms each way.
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    duration = 2000
                }
                .start()
    }

    // 请求相机权限
    private fun requestPermission() {
        val permissions = arrayOf<String>(Manifest.permission.CAMERA)
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST) {
            // An empty result array, as happens when the request is interrupted, counts as a
            // refusal too, so the screen closes.
            if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "获取权限失败", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            // No sticky event is posted, so onCreate falls back to a new ScanHelper.
            XIntent.startActivity(context, QrscanActivity::class)
        }

        fun startForCheckInventory(context: Context) {
            // It is posted sticky so it is still waiting when the new activity's onCreate runs.
            EventBus.getDefault().postSticky(CountDownTip())
            XIntent.startActivity(context, QrscanActivity::class)
        }
    }


}

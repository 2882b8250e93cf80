/*
 * Times a scan attempt while the screen is resumed and the camera permission is granted. After 30
 * seconds it pauses continuous scanning and shows a scan-failed dialog. Dismissing the dialog
 * resumes scanning and starts the countdown again, and pausing the screen cancels any pending tip.
 */
package com.ellalin.ect.util

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.ellalin.ect.activity.base.hasCameraPermission

class CountDownTip : ScanHelper() {
    private val handler = Handler(Looper.getMainLooper())

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
        if (activity?.hasCameraPermission() == true) startDelayTip()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }


    internal fun startDelayTip() {
        // Clearing first keeps only one countdown pending, however often this is called.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            remoteView.pauseContinuouslyScan()
            showTip {
                remoteView.resumeContinuouslyScan()
                startDelayTip()
            }
        }, 30 * 1000)
    }


    private fun showTip(ok: () -> Unit) {
        AlertDialog.Builder(activity)
                .setTitle("扫描失败")
                .setMessage("未识别到设备号，请再次尝试，或联系客户服务部照片盘点。")
                .setPositiveButton("确定", null)
                .show().setOnDismissListener {
                    ok()
                }
    }
}

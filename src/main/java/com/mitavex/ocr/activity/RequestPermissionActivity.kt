/*
 * Asks for the camera permission on launch and closes once the user has answered. If the
 * permission is still missing after the answer, a dialog offers to open the app's system settings
 * page. Dismissing that dialog by either button finishes the activity.
 */
package com.mitavex.ocr.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class RequestPermissionActivity : AppCompatActivity() {

    private var time: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lackPermission(true)
    }

    /**
     * Returns true when the camera permission is not granted. With request set, it also shows the
     * system prompt with request code 1. A granted permission returns false with no other effect.
     */
    private fun lackPermission(request: Boolean = false): Boolean {
        val permission = Manifest.permission.CAMERA
        return if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            false
        } else {
            time = System.currentTimeMillis()
            if (request) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), 1)
            }
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The permission is checked again through lackPermission rather than read from
        // grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (lackPermission()) {
            QMUIDialog.MessageDialogBuilder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle("提示")
                .setMessage("没有拍照权限，请设置后重试！")
                .addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction("去设置") { dialog, _ ->
                    dialog.dismiss()
                    notificationSetting(this)
                }
                .show()
                .setOnDismissListener { finish() }
        } else {
            finish()
        }
    }

    /**
     * On API 21 and later this opens the app's details page through a package: URI. Below API 9 it
     * targets the settings app's details class directly, passing the package name as an extra. For
     * API 9 through 20 no intent is started.
     */
    private fun notificationSetting(context: Context) {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(intent)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            intent.setClassName(
                "com.android.settings",
                "com.android.settings.InstalledAppDetails"
            )
            intent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
            context.startActivity(intent)
        }
    }

}

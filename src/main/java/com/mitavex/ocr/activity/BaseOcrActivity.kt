/*
 * Base activity that stores itself as context in onCreate and checks the camera permission,
 * opening RequestPermissionActivity when it is denied.
 */
package com.mitavex.ocr.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

open class BaseOcrActivity : AppCompatActivity() {

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context = this@BaseOcrActivity

    }

    fun lackPermission(): Boolean {
        //相机权限
        val lack =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED

        // Only starts the permission screen; the caller decides whether to finish.
        if (lack) {
            startActivity(Intent(this, RequestPermissionActivity::class.java))

        }
        return lack
    }
}

/*
 * Provides a camera-permission check as an Activity extension. JvmName fixes the Java class name
 * that callers see.
 */
@file:JvmName("QrscanActivityKt")

package com.ellalin.ect.activity.base

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

fun Activity.hasCameraPermission(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
}

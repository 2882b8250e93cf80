package com.garrolia.xpreference

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.File

/**
 * A folder of this app in the shared storage, kept when the app is removed.
 */
fun Context.getStaticDirectory(): File = File(Environment.getExternalStorageDirectory(), packageName)

fun Context.hasFilePermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

/*
 * Extension shortcut that wraps a File in a single-part multipart body through UploadFileBody.
 */
@file:JvmName("UploadFileBodyKt")

package com.ellalin.ect.data.base

import java.io.File
import okhttp3.MultipartBody

fun File.toBody(key: String = "file"): MultipartBody {
    return UploadFileBody(this, key).body
}

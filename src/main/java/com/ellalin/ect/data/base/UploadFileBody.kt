/*
 * Builds a multipart form body that holds one file part, ready for an OkHttp upload request.
 */
package com.ellalin.ect.data.base

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * 图片上传构造器
 *
 */
class UploadFileBody(file: File, key: String = "file") {

    val body: MultipartBody

    init {
        val bodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The file is sent as generic binary data whatever its type, and the part's filename is
        // taken from the file itself.
        val requestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
        bodyBuilder.addFormDataPart(key, file.name, requestBody)
        body = bodyBuilder.build()

    }
}

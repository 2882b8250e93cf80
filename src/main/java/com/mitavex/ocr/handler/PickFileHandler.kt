/*
 * Launches the system picker for the given MIME type and reports the chosen item's file path, or
 * null when cancelled. Content URIs are resolved through the MediaStore DATA column, and other
 * URIs give their path part.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

class PickFileHandler(
    activity: Activity,
    private val fileType: String,
    private val callback: (String?) -> Unit
) : BaseResultHandler(activity) {

    override fun handleResult(isOK: Boolean, data: Intent?) {
        if (isOK) {
            // data!! throws if an OK result arrives with no intent.
            callback.invoke(getImagePath(data!!))
        } else {
            callback.invoke(null)
        }
    }

    private fun getImagePath(data: Intent): String? {
        val selectedImage = data.data
        return if ("content" == selectedImage?.scheme) {
            val projection = arrayOf(MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA)
            val cursor = activity.contentResolver.query(selectedImage, projection, null, null, null)
            // The path is read only when the query returns exactly one row. Otherwise the callback
            // receives an empty string, not null.
            val path = if (cursor != null && cursor.count == 1) {
                cursor.moveToFirst()
                // Index 1 is DATA, the second column of the projection.
                cursor.getString(1)
            } else {
                ""
            }
            cursor?.close()
            path
        } else {
            selectedImage?.path
        }
    }

    override fun start() {
        super.start()

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = fileType
        activity.startActivityForResult(intent, MY_REQUEST_CODE)
    }
}

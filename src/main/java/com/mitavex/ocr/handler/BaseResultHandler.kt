/*
 * Base for handlers that launch a screen and consume its result. start registers the handler with
 * the hosting activity, which must implement ActivityResultOwner. onActivityResult passes a
 * matching result to the subclass, then unregisters. Each instance takes its own request code when
 * constructed. It also builds shareable URIs and timestamped temporary files.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import kotlin.reflect.KClass

abstract class BaseResultHandler(val activity: Activity)
    : ActivityResultHandler {
    /**
     * Throws ClassCastException at construction if the activity does not implement
     * ActivityResultOwner.
     */
    protected val resultOwner = activity as ActivityResultOwner
    /**
     * Fixed per instance, and used by subclasses when they launch screens so that the result can
     * be matched here.
     */
    protected val MY_REQUEST_CODE = ActivityResultHandler.genRequestCode()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every registered handler sees every result, so results carrying other handlers' codes
        // are dropped here.
        if (requestCode != MY_REQUEST_CODE) return
        handleResult(resultCode == Activity.RESULT_OK, data)
        // Runs after handleResult, so a handler stops receiving results once its own has arrived.
        resultOwner.unregister(this)
    }

    abstract fun handleResult(isOK: Boolean, data: Intent?)

    fun startActivityForResult(action: KClass<out Activity>) {
        activity.startActivityForResult(Intent(activity, action.java), MY_REQUEST_CODE)
    }

    override fun start() {
        resultOwner.register(this)
    }

    fun getCompartUri(intent: Intent, file: File): Uri {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileProvider",
                file
            )
        }
        return Uri.fromFile(file)
    }

    fun getCompatFile(fileExt: String): File {
        return getTempFile(fileExt)
    }

    private fun getTempFile(fileExt: String): File {
        // On N and later, the internal cache directory is used. Earlier versions use the app's
        // external pictures directory.
        val cacheDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.cacheDir
        } else {
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        }
        val tempDir = File(cacheDir, "temp")
        if (!tempDir.exists()) tempDir.mkdirs()
        // Named by the current time in milliseconds plus the extension, so two calls within the
        // same millisecond return the same path.
        return File(tempDir, "${System.currentTimeMillis()}.${fileExt}")
    }
}

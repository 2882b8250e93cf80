/*
 * Serves a web page's file chooser with images. After registering, it shows a three-item menu:
 * album, camera or cancel. The album or camera screen then reports back under this handler's
 * request code. Returned paths are compressed and passed to the callback as file URIs. Cancelling
 * the menu or the picker passes null.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.yanzhenjie.album.Album
import com.mitavex.ocr.R
import java.io.File
import top.zibin.luban.Luban

class FileChooserHandler(
    activity: Activity,
    private val fileChooserParams: WebChromeClient.FileChooserParams?,
    private val callback: (Array<Uri>?) -> Unit
) : BaseResultHandler(activity) {

    override fun handleResult(isOK: Boolean, data: Intent?) {
        if (isOK) parseResult(data) else callback.invoke(null)
    }

    private fun parseResult(data: Intent?) {
        val paths = Album.parseResult(data)
        // Luban's get() compresses synchronously, so this blocks the thread that delivered the
        // result until every image is processed.
        val compressFiles = compressFile(activity, paths)
        callback.invoke(compressFiles.map { Uri.fromFile(it) }.toTypedArray())
    }

    /**
     * Images under 500 KB are not recompressed. The filter limits compression to non-empty paths
     * that are not GIFs.
     */
    private fun compressFile(context: Context, paths: MutableList<String>): MutableList<File> {
        return Luban.with(context)
            .load(paths)
            .ignoreBy(500)
            .filter { path ->
                path.isNotEmpty() && !path.endsWith(".gif")
            }.get()
    }

    override fun start() {
        super.start()
        showFileChooser()
    }

    private fun showFileChooser() {
        QMUIDialog.MenuDialogBuilder(activity)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addItems(
                arrayOf(
                    "从相册选择",
                    "拍照",
                    "取消"
                )
            ) { dialog, which ->
                dialog.dismiss()
                // The album and camera screens both start with MY_REQUEST_CODE, so either result
                // reaches handleResult through the base onActivityResult.
                when (which) {
                    0 -> selectAlbum()
                    1 -> Album.camera(activity).start(MY_REQUEST_CODE)
                    // No activity result will arrive here, so the handler unregisters itself
                    // instead of relying on the base class.
                    2 -> {
                        resultOwner.unregister(this)
                        callback.invoke(null)
                    }
                }
            }
            .show()
    }

    private fun selectAlbum() {
        Album.album(activity)
            .toolBarColor(ContextCompat.getColor(activity, R.color.colorAccent))
            .statusBarColor(ContextCompat.getColor(activity, R.color.colorAccent))
            .navigationBarColor(ActivityCompat.getColor(activity, R.color.colorAccent))
            .columnCount(2)
            .selectCount(9)
            .camera(true)
            .start(MY_REQUEST_CODE)
    }
}

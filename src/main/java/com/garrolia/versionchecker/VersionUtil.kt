package com.garrolia.versionchecker

import android.app.Activity
import android.app.Application
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.garrolia.bspatch.PatchUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

object VersionUtil {
    /**
     * A newer version is offered for download and install; a forced one can't be declined.
     *
     * @param showLatest also tells when there is no newer version or the check fails
     * @param onEnd runs when no update follows
     */
    @JvmStatic
    fun checkVersion(activity: Activity, version: Observable<out IVersion>, showLatest: Boolean, onEnd: (() -> Unit)?) {
        val front = FrontActivity(activity)
        version.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isNew) {
                    front.show { a -> showUpdate(a, it, onEnd) }
                } else {
                    front.stop()
                    if (showLatest) Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
                    onEnd?.invoke()
                }
            }, {
                front.stop()
                if (showLatest) Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show()
                onEnd?.invoke()
            })
    }

    private fun showUpdate(activity: Activity, version: IVersion, onEnd: (() -> Unit)?) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${version.versionName}")
            .setMessage(version.log)
            .setCancelable(false)
            .setPositiveButton("更新") { _, _ -> download(activity, version) }
        if (!version.isForceUpdate) builder.setNegativeButton("以后再说") { _, _ -> onEnd?.invoke() }
        builder.show()
    }

    private fun download(activity: Activity, version: IVersion) {
        @Suppress("DEPRECATION")
        val progress = ProgressDialog.show(activity, null, "正在下载")
        Observable.fromCallable { fetchApk(activity, version) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                progress.dismiss()
                activity.installApk(it)
            }, {
                progress.dismiss()
                Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show()
            })
    }

    /**
     * With a patch, the new apk is merged from the installed one; the whole apk is downloaded when
     * there is none or the merge fails.
     */
    private fun fetchApk(context: Context, version: IVersion): File {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "update")
        dir.mkdirs()
        val apk = File(dir, "${version.versionCode}.apk")
        version.patchUrl?.let {
            try {
                val patch = downloadFile(it, File(dir, "${version.versionCode}.patch"))
                if (PatchUtils.patch(context.applicationInfo.sourceDir, apk.path, patch.path) == 0) return apk
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return downloadFile(version.url, apk)
    }
}

/**
 * The activity in front while the check runs: the one that asked (the start screen) may finish first.
 */
private class FrontActivity(private var front: Activity) : Application.ActivityLifecycleCallbacks {
    private val application = front.application
    private var action: ((Activity) -> Unit)? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun stop() = application.unregisterActivityLifecycleCallbacks(this)

    /** Runs the action on the activity in front, or on the next one to come to the front. */
    fun show(action: (Activity) -> Unit) {
        this.action = action
        if (!front.isFinishing) onActivityResumed(front)
    }

    override fun onActivityResumed(activity: Activity) {
        front = activity
        action?.let { stop(); action = null; it(activity) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

private fun downloadFile(url: String, file: File): File {
    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
        file.outputStream().use { response.body!!.byteStream().copyTo(it) }
    }
    return file
}

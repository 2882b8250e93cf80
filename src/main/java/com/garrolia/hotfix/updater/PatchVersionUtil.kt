package com.garrolia.hotfix.updater

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import com.garrolia.xintent.getDeviceUUID
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * A patch newer than the one downloaded is offered when a PatchUser lists this user or device for
 * it (version "*" for any patch); with showTip the user is asked first.
 */
fun checkPatchVersion(activity: Activity, api: IPatchVersionApi, user: String?) {
    val uuid = activity.getDeviceUUID()
    val util = PatchVersionUtil(activity)
    api.fetchPatchUsers()
        .flatMap { users ->
            api.fetchPatchVersion().map { version ->
                val patchUser = users.firstOrNull {
                    (it.users.orEmpty().contains(user) || it.uuids.orEmpty().contains(uuid)) &&
                            (it.version == "*" || it.version == version.versionCode.toString())
                }
                patchUser to version
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            val (patchUser, version) = it
            if (patchUser != null && version.versionCode > util.downloadedVersionCode) {
                if (patchUser.showTip) CurrentActivityWatcher(activity).show(version)
                else util.download(version, false)
            }
        }, { it.printStackTrace() })
}

class PatchVersionUtil(private val activity: Activity) {
    private val preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    val downloadedVersionCode: Int
        get() = preferences.getInt(KEY_VERSION_CODE, 0)

    /**
     * Keeps the patch as patch/<versionCode>.apk in the files folder when it is signed with the
     * app's own key.
     *
     * @param showProgress shows the download and its end
     */
    fun download(version: IPatchVersion, showProgress: Boolean) {
        @Suppress("DEPRECATION")
        val progress = if (showProgress) ProgressDialog.show(activity, null, "正在下载补丁包") else null
        Observable.fromCallable {
            val file = File(activity.filesDir, "patch/${version.versionCode}.apk")
            file.parentFile!!.mkdirs()
            OkHttpClient().newCall(Request.Builder().url(version.url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                file.outputStream().use { response.body!!.byteStream().copyTo(it) }
            }
            // The patch runs as the app's own code, so only one signed with the app's own key is kept.
            if (!isSignedAsApp(file)) {
                file.delete()
                throw SecurityException("patch not signed with the app's key")
            }
            file
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                preferences.edit().putInt(KEY_VERSION_CODE, version.versionCode).apply()
                progress?.dismiss()
                if (showProgress) Toast.makeText(activity, "补丁包已下载", Toast.LENGTH_LONG).show()
            }, {
                progress?.dismiss()
                if (showProgress) Toast.makeText(activity, "补丁包下载失败", Toast.LENGTH_LONG).show()
            })
    }

    @Suppress("DEPRECATION")
    private fun isSignedAsApp(file: File): Boolean {
        val patch = activity.packageManager.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES)?.signatures
        val app = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES).signatures
        return !patch.isNullOrEmpty() && !app.isNullOrEmpty() && patch.toSet() == app.toSet()
    }

    companion object {
        /** Where the versionCode of the saved patch is kept (HotFix reads it at the start). */
        const val PREFERENCES = "com.garrolia.hotfix.updater"
        const val KEY_VERSION_CODE = "versionCode"
    }
}

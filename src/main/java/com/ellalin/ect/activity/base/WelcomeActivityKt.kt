/*
 * Builds the remote version check. It fetches version info for this build's type and, when isNew
 * reports true, fetches a patch record and attaches its URL and size before passing the stream to
 * VersionUtil.
 */
@file:JvmName("WelcomeActivityKt")

package com.ellalin.ect.activity.base

import android.app.Activity
import com.garrolia.versionchecker.VersionUtil
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.data.AppVersion
import com.ellalin.ect.net.ApiUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource

private fun fetchVersion(type: Int) = ApiUtil.api.checkVersion(BuildConfig.APPLICATION_ID, type)
        .map { it.data ?: AppVersion() }

internal fun checkVersion(activity: Activity) {
    val versionType = BuildConfig.VERSION_TYPE
    val v = fetchVersion(versionType)
            .flatMap { resolvePatch(versionType, it) }
    VersionUtil.checkVersion(activity, v, false, null)
}

/**
 * merge patched app version.
 */
private fun resolvePatch(typeCode: Int, fullVersion: AppVersion): ObservableSource<AppVersion> =
        when {
            !fullVersion.isNew() -> Observable.just(fullVersion)
            // load patch info.
            else -> {
                fullVersion.isForceUpdate()
                // Patch records use the type code offset by 10,000, so type 2 queries type 10002.
                fetchVersion(typeCode + 10_000).map { mergePatch(fullVersion, it) }
            }
        }

private fun mergePatch(fullVersion: AppVersion, patchVersion: AppVersion): AppVersion {
    // A patch is attached only when it has the same version code; otherwise the full version is
    // returned unchanged.
    if (patchVersion.versionCode == fullVersion.versionCode) {
        fullVersion.patchUrl = patchVersion.url
        fullVersion.patchSize = patchVersion.size
    }
    return fullVersion
}

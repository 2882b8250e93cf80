package com.ellalin.ect.net

import android.app.Activity
import com.garrolia.hotfix.updater.IPatchVersion
import com.garrolia.hotfix.updater.IPatchVersionApi
import com.garrolia.hotfix.updater.checkPatchVersion
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.data.AppVersion
import com.ellalin.ect.data.User
import io.reactivex.Observable

fun Activity.checkPatchVersion() {
    // Passes this activity and the current user's mobile to the patch check.
    checkPatchVersion(this, PatchVersionApi(), User.it.mobile)
}

/**
 * The patch users come from the patch list, the patch itself from the version check of the patch
 * type (the app's type 6 offset by 10_000, as in WelcomeActivityKt).
 */
class PatchVersionApi : IPatchVersionApi {
    override fun fetchPatchUsers() = ApiUtil.api.fetchPatchUsers()

    override fun fetchPatchVersion(): Observable<out IPatchVersion> =
            ApiUtil.api.checkVersion(BuildConfig.APPLICATION_ID, 10_006).map { it.data ?: AppVersion() }
}

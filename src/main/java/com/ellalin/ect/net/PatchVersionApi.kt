package com.ellalin.ect.net

import android.app.Activity
import com.garrolia.hotfix.updater.checkPatchVersion
import com.ellalin.ect.data.User

fun Activity.checkPatchVersion() {
    // Passes this activity and the current user's mobile to the patch check.
    checkPatchVersion(this, PatchVersionApi(), User.it.mobile)
}

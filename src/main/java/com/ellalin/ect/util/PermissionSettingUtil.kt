package com.ellalin.ect.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class PermissionSettingUtil(private val activity: Activity) {
    /**
     * Opens this app's page of the system settings, where its permissions can be switched on.
     */
    fun startPermissionActivity() {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}

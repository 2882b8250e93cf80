/*
 * Decides whether a class uses static preferences. It checks for a StaticPref annotation, or
 * StaticPrefDebugOnly while debug is on, and requires file permission. Without permission it shows
 * a toast and returns false.
 */
package com.garrolia.xpreference

import android.content.Context
import android.widget.Toast
import com.garrolia.xpreference.util.StaticPref
import com.garrolia.xpreference.util.StaticPrefDebugOnly

internal fun isStaticXPref(context: Context, cls: Class<*>): Boolean {
    // && binds tighter than ||, so the debug flag gates only the debug-only annotation.
    if (XPreferencesSetting.debug && cls.isAnnotationPresent(StaticPrefDebugOnly::class.java)
            || cls.isAnnotationPresent(StaticPref::class.java)) {
        if (context.hasFilePermission()) {
            return true
        } else {
            val msg = "no file permissions for static preferences"
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }
    return false
}

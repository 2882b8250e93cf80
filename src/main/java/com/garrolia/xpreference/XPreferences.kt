/*
 * Provides the class-keyed string storage that IPreferences relies on. Each call goes to a newly
 * built StaticPreferences or InnerPreferences sharing the configured file-name generator. Reified
 * inline overloads let Kotlin callers leave out the Class argument.
 */
package com.garrolia.xpreference

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.garrolia.xpreference.preferences.InnerPreferences
import com.garrolia.xpreference.preferences.StaticPreferences
import com.garrolia.xpreference.util.IPreferenceFileNameGenerator

object XPreferences : IPreferences {

    /**
     * Initialises settings from the context when no generator exists yet.
     */
    private fun getGenerator(context: Context): IPreferenceFileNameGenerator {
        if (XPreferencesSetting.generator == null) {
            XPreferencesSetting.init(context)
        }
        return XPreferencesSetting.generator!!
    }

    inline fun <reified T> get(context: Context, isStatic: Boolean = false): T {
        return get(context, T::class.java, isStatic)
    }

    override fun putString(context: Context, key: Class<*>, obj: String?, isStatic: Boolean) {
        // The isStatic flag is passed through to the chosen backend as well.
        getPreferences(context, isStatic).putString(context, key, obj, isStatic)
    }

    override fun getString(context: Context, key: Class<*>, isStatic: Boolean): String? {
        return getPreferences(context, isStatic).getString(context, key, isStatic)
    }

    private fun getPreferences(context: Context, isStatic: Boolean): IPreferences {
        val generator = getGenerator(context)
        return if (isStatic) {
            // Permission is checked on every call. Without it, reads and writes silently go to
            // inner storage, so a value written then is not visible in the static store once
            // permission is later granted.
            if (context.hasFilePermission()) {
                StaticPreferences(generator)
            } else {
                val msg = "no file permissions for static preferences"
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                Log.e("XPreferences", msg)
                InnerPreferences(generator)
            }
        } else {
            InnerPreferences(generator)
        }
    }

    inline fun <reified T> get(context: Context, key: Enum<*>): T? {
        return get(context, key, T::class.java)
    }
}

package com.garrolia.xpreference.preferences

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.garrolia.xpreference.IPreferences
import com.garrolia.xpreference.util.IPreferenceFileNameGenerator

/**
 * Stores one string per class in SharedPreferences. The generator picks the file name and the
 * entry key is the class's full name. Passing null clears the whole file instead of removing one
 * key. isStatic is ignored.
 */
class InnerPreferences(private val generator: IPreferenceFileNameGenerator) : IPreferences {

    override fun putString(context: Context, key: Class<*>, obj: String?, isStatic: Boolean) {
        val pref = getSharedPreferences(context, key)
        if (obj != null) {
            pref.edit {
                putString(key.name, obj)
            }
        } else {
            // clear() drops every entry in the file, including other keys that map to the same
            // file name.
            pref.edit { clear() }
        }
    }

    override fun getString(context: Context, key: Class<*>, isStatic: Boolean): String? {
        val pref = getSharedPreferences(context, key)
        return pref.getString(key.name, null)
    }

    private fun getSharedPreferences(context: Context, key: Class<*>): SharedPreferences {
        return context.getSharedPreferences(generator.generate(context, key), 0)
    }
}

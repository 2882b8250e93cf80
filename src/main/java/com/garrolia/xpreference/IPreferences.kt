/*
 * Saves objects as strings made by the shared converter and reads them back. Objects can be keyed
 * by class, through putString and getString supplied by the implementing type, or by enum constant
 * in SharedPreferences. The converter settings are set up lazily on first use.
 */
package com.garrolia.xpreference

import android.content.Context
import android.content.SharedPreferences
import com.garrolia.xpreference.util.ObjectConverter

interface IPreferences {
    fun putString(context: Context, key: Class<*>, obj: String?, isStatic: Boolean = false)
    fun getString(context: Context, key: Class<*>, isStatic: Boolean = false): String?

    operator fun <T> get(context: Context, cls: Class<T>, isStatic: Boolean = false): T {
        // A class key with no stored string yields a fresh instance from the no-argument
        // constructor rather than null.
        return getString(context, cls, isStatic).let {
            if (it != null) getConverter(context).string2object(it, cls)
            else createNewInstance(cls)
        }
    }

    fun <T> get(context: Context, key: Enum<*>, cls: Class<T>): T? {
        // Each enum type gets its own private file named after its class, and the constant's name
        // is the entry key. A missing entry returns null, unlike the class-keyed get.
        return getSharedPreferences(context, key).getString(key.name, null)?.let {
            getConverter(context).string2object(it, cls)
        }
    }

    /**
     * @param obj 为null时，清除对应的value
     */
    fun put(context: Context, key: Enum<*>, obj: Any?) {
        getSharedPreferences(context, key).edit()
                .putString(key.name, obj?.let { getConverter(context).objectToString(it) })
                .apply()
    }

    private fun getSharedPreferences(context: Context, key: Enum<*>): SharedPreferences {
        return context.getSharedPreferences(key.javaClass.name, Context.MODE_PRIVATE)
    }

    fun put(context: Context, obj: Any, isStatic: Boolean = false) {
        // The key is the runtime class, so a subclass instance is stored under the subclass rather
        // than under the declared type.
        put(context, obj.javaClass, obj, isStatic)
    }

    /**
     * @param obj 为null时，清除对应的value
     */
    fun put(context: Context, key: Class<*>, obj: Any?, isStatic: Boolean = false) {
        val valueString = obj?.let { getConverter(context).objectToString(it) }
        putString(context, key, valueString, isStatic)
    }

    private fun getConverter(context: Context): ObjectConverter {
        // Lazily initialises settings from this context the first time any conversion is needed.
        if (XPreferencesSetting.converter == null) {
            XPreferencesSetting.init(context)
        }
        return XPreferencesSetting.converter!!
    }
}

/*
 * Keeps one in-memory object per class name, loading it through XPreferences on first access.
 * Whether the object is stored statically is decided from its class annotations.
 */
package com.garrolia.xpreference

import android.content.Context
import java.util.WeakHashMap

abstract class SingleInstance {

    companion object {
        /**
         * Entries are held by a WeakHashMap, so one can disappear when its key string is
         * collected, after which the next get reloads from storage.
         */
        @Transient
        private val cache = WeakHashMap<String, Any?>()

        inline fun <reified T> get(context: Context): T {
            return get(context, T::class.java)
        }

        @JvmStatic
        fun <T> get(cls: Class<T>): T? {
            // Reads only the cache: it returns null if the class was never loaded and never
            // touches storage.
            return cls.cast(cache[cls.name])
        }

        @JvmStatic
        fun save(context: Context, data: Any) {
            // Writes to storage without changing the cache.
            XPreferences.put(context, data, isStaticXPref(context, data.javaClass))
        }

        @JvmStatic
        fun <T> get(context: Context, cls: Class<T>): T {
            var obj = cache[cls.name]
            // On a cache miss, the stored value, or a new instance, is cached for later calls.
            if (obj == null) {
                obj = XPreferences.get(context, cls, isStaticXPref(context, cls))
                cache[cls.name] = obj
            }
            return cls.cast(obj)!!
        }

        @JvmStatic
        fun clearBuffer(cls: Class<*>) {
            cache.remove(cls.name)
        }
    }

    fun save(context: Context) {
        save(context, this)
    }

    fun clearBuffer() {
        clearBuffer(this.javaClass)
    }
}

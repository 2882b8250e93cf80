/*
 * Contract for turning objects into stored strings and back. init returns the converter so calls
 * can be chained.
 */
package com.garrolia.xpreference.util

import android.content.Context

interface ObjectConverter {
    fun init(context: Context): ObjectConverter
    fun <V> string2object(string: String, dataClass: Class<V>): V
    fun objectToString(obj: Any): String
}

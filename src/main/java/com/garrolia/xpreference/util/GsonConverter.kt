/*
 * Converts objects to and from JSON with Gson. init must run first, because accessing the lateinit
 * gson field before that throws.
 */
package com.garrolia.xpreference.util

import android.content.Context

import com.google.gson.Gson

class GsonConverter : ObjectConverter {

    private lateinit var gson: Gson

    override fun init(context: Context): ObjectConverter {
        gson = Gson()
        return this
    }

    override fun objectToString(obj: Any) = gson.toJson(obj)!!

    override fun <V> string2object(string: String, dataClass: Class<V>): V {
        return gson.fromJson(string, dataClass)
    }
}

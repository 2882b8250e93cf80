/*
 * Adapts the shared Gson instance from ApiUtil to the ObjectConverter interface, turning objects
 * into JSON strings and parsing them back into a given class.
 */
package com.ellalin.ect.util

import android.content.Context
import com.garrolia.xpreference.util.ObjectConverter
import com.ellalin.ect.net.ApiUtil

class GConverter:ObjectConverter{
    private val gson= ApiUtil.gson

    /**
     * Needs no setup, so init returns this same instance.
     */
    override fun init(context: Context): ObjectConverter {
        return this
    }

    override fun objectToString(obj: Any): String {
        return gson.toJson(obj)
    }

    override fun <V:Any?> string2object(string: String, dataClass:Class<V>):V {
        return gson.fromJson(string,dataClass)
    }
}

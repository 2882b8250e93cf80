/*
 * Packs a set of selected strings and a content string into JSON.
 */
package com.ellalin.ect.data.base

import android.text.TextUtils
import com.google.gson.Gson
import java.io.Serializable

class DomSearch : Serializable {

    val select:MutableSet<String> = mutableSetOf()
    private var content: String = ""

    fun toJson(content: String): String {
        // Content is saved before serializing so that Gson writes it; empty content returns an
        // empty string instead of JSON.
        this.content = content
        return if (TextUtils.isEmpty(content)) "" else gson.toJson(this)
    }

    companion object {
        @Transient
        private val gson = Gson()
    }
}

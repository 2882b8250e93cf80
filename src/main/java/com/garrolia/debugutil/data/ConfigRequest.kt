/*
 * Serializable request holding an application id and config name, printed as JSON built from its
 * private fields.
 */
package com.garrolia.debugutil.data

import com.google.gson.Gson

import java.io.Serializable

internal class ConfigRequest(appId: String, configName: String) : Serializable {
    override fun toString(): String {
        return Gson().toJson(this)
    }

    private var applicationId = appId
    private var name = configName
}

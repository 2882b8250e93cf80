/*
 * Unwraps a deserialized result list and exposes the TestConfig list from its only record.
 */
package com.garrolia.debugutil.data

import java.io.Serializable

internal class ConfigResponse : Serializable {
    private var results: List<ConfigRecord>? = null

    private class ConfigRecord : Serializable {
        internal var json: List<TestConfig>? = null
    }

    val configs: List<TestConfig>?
        get() {
            val results = results
            // Null, empty or multi-record results all give null rather than picking one record.
            return if (results == null || results.size != 1) null
            else results.first().json
        }
}

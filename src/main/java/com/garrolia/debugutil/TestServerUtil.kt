package com.garrolia.debugutil

import android.content.Context
import android.widget.TextView
import com.garrolia.debugutil.data.TestConfig

/**
 * Chooses the server among the configurations named "server".
 */
abstract class TestServerUtil(context: Context, api: TestConfigApi) : TestConfigUtil(context, api, "server") {

    fun updateServerLabel(view: TextView, config: TestConfig) {
        view.text = config.toString()
    }
}

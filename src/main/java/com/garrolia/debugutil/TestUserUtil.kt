package com.garrolia.debugutil

import android.content.Context
import android.widget.EditText
import com.garrolia.debugutil.data.TestConfig

/**
 * Puts the test user chosen among the configurations named "user" into the editText.
 */
class TestUserUtil(context: Context, api: TestConfigApi, private val editText: EditText) : TestConfigUtil(context, api, "user") {

    override fun onConfigSelected(config: TestConfig) {
        editText.setText(config.value)
    }
}

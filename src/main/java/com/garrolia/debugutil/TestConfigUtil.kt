/*
 * A long click on a view fetches the test configurations for this app's package and configName,
 * then lists them in a dialog. The tapped item goes to the subclass's onConfigSelected.
 */
package com.garrolia.debugutil

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.garrolia.debugutil.data.ConfigRequest
import com.garrolia.debugutil.data.ConfigResponse
import com.garrolia.debugutil.data.TestConfig
import com.garrolia.retrofitrxutil.subscribeX
import com.google.gson.Gson

/**
 * A long click on the view lists the configurations named configName, and one is chosen.
 */
abstract class TestConfigUtil(protected val context: Context, private val api: TestConfigApi, private val configName: String) {

    abstract fun onConfigSelected(config: TestConfig)

    fun initOnViewLongClick(view: View) {
        view.setOnLongClickListener {
            // The where filter is ConfigRequest's toString; a response with no configs shows an
            // empty list.
            api.fetchTestConfigs(ConfigRequest(context.packageName, configName).toString()).subscribeX(context) { response ->
                val configs = Gson().fromJson(response, ConfigResponse::class.java).configs.orEmpty()
                AlertDialog.Builder(context)
                    .setItems(configs.map { it.toString() }.toTypedArray()) { _, which -> onConfigSelected(configs[which]) }
                    .show()
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}

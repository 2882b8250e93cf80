/*
 * Handles the combined device-load response: success moves the flow to its next step, while
 * failure ends the flow and shows the response message in an error dialog.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import com.garrolia.xintent.Flow
import com.ellalin.ect.net.data.StatusResponse3
import com.ellalin.ect.activity.base.BaseActivity

internal class DevicesResultHandler(val flow: Flow, val context: Context) : (StatusResponse3) -> Unit {

    override fun invoke(response: StatusResponse3) {
        if (response.isSuccess) {
            flow.next()
        } else {
            flow.end()
            BaseActivity.helper.showDialogError(context, response.message)
        }
    }
}

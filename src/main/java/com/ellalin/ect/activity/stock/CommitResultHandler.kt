/*
 * Handles a commit response: success moves the flow to its next step, while failure ends the flow,
 * closes the progress dialog and shows the response message as an error.
 */
package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.net.data.StatusResponse3

internal class CommitResultHandler(val flow: Flow, val activity: PackageTravelActivity) : (StatusResponse3) -> Unit {
    override fun invoke(it: StatusResponse3) {
        if (it.isSuccess) {
            flow.next()
        } else {
            flow.end()
            BaseActivity.helper.dismissProgressDialog(activity.context)
            BaseActivity.helper.showDialogError(activity.context, it.message)
        }
    }

}

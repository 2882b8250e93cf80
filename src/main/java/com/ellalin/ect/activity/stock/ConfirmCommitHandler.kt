/*
 * Handles the commit response by closing the dialog and then showing a done state that runs
 * ConfirmDoneAction.
 */
package com.ellalin.ect.activity.stock

import android.app.Dialog
import com.ellalin.ect.net.data.StatusResponse3

internal class ConfirmCommitHandler(private val dialog: Dialog, private val activity: PackageTravelActivity) : (StatusResponse3) -> Unit {

    override fun invoke(response: StatusResponse3) {
        // The response content is never read, so any delivered response closes the dialog.
        dialog.dismiss()
        activity.showActionDone(ConfirmDoneAction(activity))
    }
}

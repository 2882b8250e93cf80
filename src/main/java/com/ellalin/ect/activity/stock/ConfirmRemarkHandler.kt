/*
 * Turns a remark callback into a commitReceiptConfirm call, passing the id, dialog and view
 * captured at construction along with the remark.
 */
package com.ellalin.ect.activity.stock

import android.app.Dialog
import android.view.View

internal class ConfirmRemarkHandler(private val view: View, private val id: Int, private val activity: PackageTravelActivity, private val dialog: Dialog) : (String) -> Unit {

    override fun invoke(remark: String) {
        activity.commitReceiptConfirm(id, dialog, view, remark)
    }
}

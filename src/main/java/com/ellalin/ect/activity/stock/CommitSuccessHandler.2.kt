package com.ellalin.ect.activity.stock

import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.net.data.StatusResponse3

internal class CommitSuccessHandler(private val activity: PackageTravelActivity) : (StatusResponse3) -> Unit {

    override fun invoke(response: StatusResponse3) {
        val dialog = BaseActivity.helper.showDialogOk(activity.context, "操作成功")
        // The activity finishes only after the user dismisses the success dialog, not when the
        // response arrives.
        dialog.setOnDismissListener { activity.finish() }
    }
}

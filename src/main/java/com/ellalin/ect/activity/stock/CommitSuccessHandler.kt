package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.net.data.StatusResponse3

/**
 * Built with a flow it advances the flow; built with the activity it shows the success dialog.
 */
internal class CommitSuccessHandler private constructor(val flow: Flow?, private val activity: PackageTravelActivity?) : (StatusResponse3) -> Unit {
    constructor(flow: Flow) : this(flow, null)
    constructor(activity: PackageTravelActivity) : this(null, activity)

    override fun invoke(it: StatusResponse3) {
        if (activity == null) {
            // Advances whatever the response status, which is never inspected here.
            flow!!.next()
            return
        }
        val dialog = BaseActivity.helper.showDialogOk(activity.context, "操作成功")
        // The activity finishes only after the user dismisses the success dialog, not when the
        // response arrives.
        dialog.setOnDismissListener { activity.finish() }
    }

}

/*
 * When the done state is confirmed, posts the activity's dr value on the default EventBus and then
 * finishes the activity.
 */
package com.ellalin.ect.activity.stock

import org.greenrobot.eventbus.EventBus

internal class ConfirmDoneAction(private val activity: PackageTravelActivity) : () -> Unit {

    override fun invoke() {
        EventBus.getDefault().post(activity.dr)
        activity.finish()
    }
}

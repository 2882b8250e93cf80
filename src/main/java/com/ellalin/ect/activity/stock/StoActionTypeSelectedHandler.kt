/*
 * On selection, shows the action type's option text in textViewStoActionType and stores its value,
 * not the text, as the task's action_type.
 */
package com.ellalin.ect.activity.stock

import android.widget.TextView
import com.ellalin.ect.R
import com.ellalin.ect.data.stock.StoActionType

internal class StoActionTypeSelectedHandler(val activity: PackageTravelActivity) : (StoActionType) -> Unit {
    override fun invoke(it: StoActionType) {
        activity.findViewById<TextView>(R.id.textViewStoActionType).text = it.optionText
        activity.task.action_type = it.value
    }
}

/*
 * On selection, shows the company's option text in textViewCompany and writes its value, not the
 * text, into the task delivery's delivery_corp.
 */
package com.ellalin.ect.activity.stock

import android.widget.TextView
import com.ellalin.ect.R
import com.ellalin.ect.data.watch.DictItem

internal class ExpressCompanySelectedHandler(val activity: PackageTravelActivity) : (DictItem) -> Unit {
    override fun invoke(it: DictItem) {
        activity.findViewById<TextView>(R.id.textViewCompany).text = it.optionText
        activity.task.delivery.delivery_corp = it.value
    }
}

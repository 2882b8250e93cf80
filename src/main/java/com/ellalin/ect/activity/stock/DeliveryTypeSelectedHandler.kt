/*
 * Applies a chosen delivery type: shows its option text, stores it on both the task's delivery and
 * the activity, then calls showDeliveryType.
 */
package com.ellalin.ect.activity.stock

import android.widget.TextView
import com.ellalin.ect.R
import com.ellalin.ect.data.stock.DeliveryType

internal class DeliveryTypeSelectedHandler(private val activity: PackageTravelActivity) : (DeliveryType) -> Unit {

    override fun invoke(type: DeliveryType) {
        activity.findViewById<TextView>(R.id.textViewDeliveryType).setText(type.optionText);
        activity.task.delivery.delivery_type = type
        activity.selectedDeliveryType = type
        // Called last, so that both fields already hold the new type.
        activity.showDeliveryType();
    }
}

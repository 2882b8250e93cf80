/*
 * Fetches a dispatch serial number only when there is no delivery record. With a record, the step
 * advances at once and supplies no serial number.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Flow
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeliveryRecord

internal class DispatchSerialStep(val dr: DeliveryRecord?, val context: Context) : (Flow, Flow) -> Unit {
    override fun invoke(f: Flow, it: Flow) {
        if (dr == null) {
            BaseActivity.api.fetchDispatchSerialNumber().subscribeX(context, DispatchSerialResultHandler(f))
        } else {
            f.next()
        }
    }
}

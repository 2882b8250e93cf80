/*
 * Queries logistics info by the record's delivery_id only when a delivery record exists, and
 * leaves the result to LogisticsInfoResultHandler. Without a record, the step advances the flow
 * with no result.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.Flow
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeliveryRecord

internal class LogisticsInfoStep(val dr: DeliveryRecord?, val context: Context) : (Flow, Flow) -> Unit {
    override fun invoke(f: Flow, it: Flow) {
        if (dr !== null) {
            BaseActivity.api.queryLogisticsInfo(dr.delivery_id).subscribeXBuilder(context)
                    .successOnly(false)
                    .response(LogisticsInfoResultHandler(f))
        } else {
            f.next()
        }
    }
}

/*
 * Fetches the package travel detail by the record's id when a delivery record exists. Without a
 * record, the step advances at once and supplies no package travel.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Flow
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeliveryRecord

internal class PackageTravelDetailStep(val dr: DeliveryRecord?, val context: Context) : (Flow, Flow) -> Unit {
    override fun invoke(f: Flow, it: Flow) {
        if (dr != null) {
            BaseActivity.api.fetchPackageTravelDetail(dr.id).subscribeX(context, PackageTravelDetailResultHandler(f))
        } else {
            f.next()
        }
    }
}

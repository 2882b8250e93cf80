/*
 * When a delivery record exists, loads the devices of every non-parts product, stores each
 * response's data as that product's children, and lets DevicesResultHandler decide how the flow
 * continues.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Flow
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.data.stock.PackageTravel
import io.reactivex.Observable

internal class DevicesStep(val dr: DeliveryRecord?, val context: Context) : (Flow, Flow) -> Unit {
    override fun invoke(f: Flow, it: Flow) {
        if (dr !== null) {
            // A PackageTravel result must already be on f, so the detail step has to run first; if
            // it is missing, !! throws.
            val pt = f.getResult(PackageTravel::class)!!
            // parts carry no devices, only the other products are loaded
            val prods = pt.prods.filter { !it.model_category.isParts() }
            val reqs = prods.map {
                BaseActivity.api.fetchPackageDetailDevices(it.action_id, it.model_category.code, it.model_name)
                        .map { r ->
                            it.children = r.data
                            r
                        }
            }
            // Zipping an empty list emits nothing, so when every product is a part the step
            // advances directly instead of stalling.
            if (reqs.isNotEmpty()) {
                Observable.zip(reqs, allSuccessZipper)
                        .subscribeX(context, DevicesResultHandler(f, context))
            } else {
                f.next()
            }
        } else {
            f.next()
        }
    }

}

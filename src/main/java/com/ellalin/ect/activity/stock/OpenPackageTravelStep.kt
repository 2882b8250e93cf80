/*
 * Gathers the serial number, package travel and logistics info results by class and opens
 * PackageTravelActivity with them, the record and sendPackageList. It then closes the progress
 * dialog and never calls next.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import com.garrolia.xintent.Flow
import com.garrolia.xintent.XIntent
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.data.stock.PackageTravel
import com.ellalin.ect.data.stock.Trace

internal class OpenPackageTravelStep(val context: Context, val dr: DeliveryRecord?,
                                    val sendPackageList: Boolean) : (Flow, Flow) -> Unit {
    override fun invoke(f: Flow, it: Flow) {
        // These are read from it, not f; any of them may be null and is passed on unchanged.
        val sn = it.getResult(String::class)
        val pt = it.getResult(PackageTravel::class)
        val tl = it.getResult(Trace.LogisticsInfo::class)
        XIntent.startActivity(context, PackageTravelActivity::class,
                sn, dr, pt, tl, sendPackageList)
        BaseActivity.helper.dismissProgressDialog(context)
    }
}

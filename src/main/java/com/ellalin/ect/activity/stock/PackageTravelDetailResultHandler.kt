/*
 * Passes the fetched package travel on as the flow result that DevicesStep later reads by class.
 */
package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.data.stock.PackageTravel
import com.ellalin.ect.net.data.Response3

internal class PackageTravelDetailResultHandler(val flow: Flow) : (Response3<PackageTravel>) -> Unit {
    override fun invoke(it: Response3<PackageTravel>) {
        flow.next(it.data)
    }
}

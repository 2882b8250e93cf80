/*
 * Stores the express company items from the paged response's data.datas on the activity, then
 * moves the flow to its next step.
 */
package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.data.watch.DictItem

internal class ExpressCompaniesHandler(val activity: PackageTravelActivity, val f: Flow
) : (PagedResponse3<DictItem>) -> Unit {
    override fun invoke(it: PagedResponse3<DictItem>) {
        activity.expressCompanies = it.data.datas
        f.next()
    }
}

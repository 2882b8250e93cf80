/*
 * Stores the fetched stock action type list on the activity for later selection, then moves the
 * flow to its next step.
 */
package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.data.stock.StoActionType
import com.ellalin.ect.net.data.Response3

internal class StoActionTypesHandler(val activity: PackageTravelActivity, val f: Flow
) : (Response3<List<StoActionType>>) -> Unit {
    override fun invoke(it: Response3<List<StoActionType>>) {
        activity.stoActionTypes = it.data
        f.next()
    }
}

/*
 * Sorts the logistics traces in place, newest first by dateMillis, then passes the data on, even
 * when it is null.
 */
package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.data.stock.Trace
import com.ellalin.ect.net.data.Response3

internal class LogisticsInfoResultHandler(val flow: Flow) : (Response3<Trace.LogisticsInfo>) -> Unit {
    override fun invoke(it: Response3<Trace.LogisticsInfo>) {
        it.data?.traces?.run {
            if (size > 1) {
                // For example, dateMillis values 100, 300 and 200 end up ordered 300, 200, 100.
                sortByDescending { it.dateMillis }
            }
        }
        flow.next(it.data)
    }
}

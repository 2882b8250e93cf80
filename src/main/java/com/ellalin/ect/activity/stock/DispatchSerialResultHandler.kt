/*
 * Passes the fetched dispatch serial number on as the String result for later steps.
 */
package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.net.data.Response3

internal class DispatchSerialResultHandler(val flow: Flow) :(Response3<String>)->Unit{
    override fun invoke(it: Response3<String>) {
        flow.next(it.data)
    }
}

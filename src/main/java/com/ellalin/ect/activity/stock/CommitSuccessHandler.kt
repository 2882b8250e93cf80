package com.ellalin.ect.activity.stock

import com.garrolia.xintent.Flow
import com.ellalin.ect.net.data.StatusResponse3

internal class CommitSuccessHandler(val flow: Flow) : (StatusResponse3) -> Unit {
    override fun invoke(it: StatusResponse3) {
        // Advances whatever the response status, which is never inspected here.
        flow.next()
    }

}

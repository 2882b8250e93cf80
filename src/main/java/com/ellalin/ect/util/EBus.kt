/*
 * Static shortcuts that post normal or sticky events to EventBus's default instance, not to an
 * EBus object.
 */
package com.ellalin.ect.util

import org.greenrobot.eventbus.EventBus

class EBus : EventBus() {

    companion object {
        fun post(event: Any) {
            getDefault().post(event)
        }

        fun postSticky(event: Any) {
            getDefault().postSticky(event)
        }
    }
}

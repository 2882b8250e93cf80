/*
 * Keeps one process-wide list of result handlers, shared by every implementing owner, and forwards
 * each activity result to all of them. Each handler checks the request code itself.
 */
package com.mitavex.ocr.handler

import android.content.Intent

interface ActivityResultOwner {
    fun register(handler: ActivityResultHandler) {
        activityResultHandlers.add(handler)
    }

    fun unregister(handler: ActivityResultHandler) {
        activityResultHandlers.remove(handler)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handlers may unregister themselves while handling, so iterate over a snapshot
        activityResultHandlers.toList().forEach {
            it.onActivityResult(requestCode,resultCode,data)
        }
    }

    companion object {
        /**
         * Lives in the companion, so all owners share it. Registering the same handler twice adds
         * it twice.
         */
        private val activityResultHandlers = mutableListOf<ActivityResultHandler>()
    }
}

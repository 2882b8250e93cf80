/*
 * Defines the contract for activity-result callbacks and hands out request codes from one shared
 * counter.
 */
package com.mitavex.ocr.handler

import android.content.Intent

interface ActivityResultHandler {
    fun start() {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    companion object {
        private const val MIN_REQUEST_CODE = 0xFFFF shr 2
        private var GEN_REQUEST_CODE: Short = (0xFFFF shr 1).toShort()

        // Counts down from 32766 to 16382, then the next call resets the counter and returns 32766
        // again.
        fun genRequestCode(): Int {
            if (GEN_REQUEST_CODE < MIN_REQUEST_CODE) {
                GEN_REQUEST_CODE = (0xFFFF shr 1).toShort()
            }
            return (--GEN_REQUEST_CODE).toInt()
        }
    }
}

/*
 * Sets up the shared network observer once, with a progress generator and one error handler.
 * onFailed reuses that handler to parse and show errors. init must run first.
 */
package com.ellalin.ect.net

import android.app.Activity
import com.garrolia.retrofitrxutil.ObserverX
import com.garrolia.retrofitrxutil.sample.SampleStyledProgressGenerator
import com.ellalin.ect.net.data.StatusResponse
import kotlin.jvm.JvmStatic

object RxUtil {
    @JvmStatic
    fun init() {
        StatusResponse.debug = false
        ObserverX.setProgressGenerator(SampleStyledProgressGenerator())
        defaultErrorHandler = MyNetErrorHandler()
        ObserverX.setErrorHandler(defaultErrorHandler)
    }

    /**
     * This is lateinit, so calling onFailed before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultErrorHandler: MyNetErrorHandler

    /**
     * The error is parsed by the same handler that ObserverX uses, so manual failures are shown
     * the same way.
     */
    fun onFailed(activity: Activity, e: Throwable) {
        val error = defaultErrorHandler.parseError(e)
        defaultErrorHandler.onActivityError(activity, error)
    }
}

package com.garrolia.retrofitrxutil

import android.app.Activity
import android.content.Context
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Shows the progress from subscription to the end. A failed IResponseStatus (when successOnly) or an
 * error goes to onFailed, and to the error handler unless onFailed returns true.
 */
abstract class ObserverX<T> @JvmOverloads constructor(
    protected val context: Context,
    private val successOnly: Boolean = true,
    private val progress: StyledProgress? = generateProgress(context)
) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        progress?.showProgress()
    }

    override fun onNext(t: T) {
        if (successOnly && t is IResponseStatus && !t.isSuccess) {
            progress?.dismissProgress(false)
            onFailure(t)
        } else {
            onResponse(t)
        }
    }

    override fun onError(e: Throwable) {
        progress?.dismissProgress(false)
        onFailure(errorHandler.parseError(e))
    }

    override fun onComplete() {
        progress?.dismissProgress(false)
    }

    private fun onFailure(status: IResponseStatus) {
        if (!onFailed(status) && context is Activity) {
            errorHandler.onActivityError(context, status)
        }
    }

    abstract fun onResponse(t: T)

    /**
     * @return true when the failure is handled here and the error handler is skipped
     */
    open fun onFailed(status: IResponseStatus): Boolean = false

    companion object {
        private var progressGenerator: StyledProgressGenerator? = null
        private lateinit var errorHandler: IErrorHandler

        internal fun generateProgress(context: Context) = progressGenerator?.generate(context)

        @JvmStatic
        fun setProgressGenerator(generator: StyledProgressGenerator?) {
            progressGenerator = generator
        }

        @JvmStatic
        fun setErrorHandler(handler: IErrorHandler) {
            errorHandler = handler
        }
    }
}

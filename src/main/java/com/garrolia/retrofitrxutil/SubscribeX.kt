package com.garrolia.retrofitrxutil

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.garrolia.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The request runs on the IO scheduler and answers on the main thread; response gets successful
 * results only, failures go to the error handler.
 */
fun <T> Observable<T>.subscribeX(context: Context, response: (T) -> Unit) {
    subscribeXBuilder(context).response(response)
}

fun <T> Observable<T>.subscribeXBuilder(context: Context) = SubscribeXBuilder(this, context)

class SubscribeXBuilder<T>(private val observable: Observable<T>, private val context: Context) {
    private var progress: (StyledProgress?) -> StyledProgress? = { it }
    private var successOnly = true
    private var failed: ((IResponseStatus) -> Boolean)? = null

    /**
     * Gets the default progress and returns the one to use, null for none.
     */
    fun progress(progress: (StyledProgress?) -> StyledProgress?) = apply { this.progress = progress }

    /**
     * With false, failed IResponseStatus results also reach response; errors still go to failed.
     */
    fun successOnly(successOnly: Boolean) = apply { this.successOnly = successOnly }

    /**
     * Returns true when the failure is handled, so the error handler is skipped.
     */
    fun failed(failed: (IResponseStatus) -> Boolean) = apply { this.failed = failed }

    fun build() = response {}

    /**
     * Subscribes; response gets the results (see successOnly).
     */
    fun response(response: (T) -> Unit) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverX<T>(context, successOnly, progress(ObserverX.generateProgress(context))) {
                override fun onResponse(t: T) {
                    response(t)
                }

                override fun onFailed(status: IResponseStatus) = failed?.invoke(status) ?: false
            })
    }

    /**
     * response with the result type written out.
     */
    @JvmName("responseAs")
    @Suppress("UNCHECKED_CAST")
    fun <R : T> response(response: (R) -> Unit) = response { t: T -> response(t as R) }
}

private val progressDialogs = WeakHashMap<Activity, WeakReference<Dialog>>()

/**
 * One progress dialog for each activity, shown if it is not showing.
 */
fun Activity.showProgress(): Dialog {
    val decorView = window.decorView
    (decorView.getTag(R.id.TAG_KEY_DELAY_PROGRESS) as? Runnable)?.let {
        decorView.removeCallbacks(it)
        decorView.setTag(R.id.TAG_KEY_DELAY_PROGRESS, null)
    }
    val dialog = progressDialogs[this]?.get() ?: Dialog(this).apply {
        setContentView(ProgressBar(context))
        setCanceledOnTouchOutside(false)
    }.also { progressDialogs[this] = WeakReference(it) }
    if (!dialog.isShowing) dialog.show()
    return dialog
}

/**
 * @param delay dismisses a moment later, unless showProgress comes again before
 */
fun Activity.dismissProgress(delay: Boolean) {
    val dialog = progressDialogs[this]?.get() ?: return
    if (delay) {
        val decorView = window.decorView
        val dismiss = Runnable {
            decorView.setTag(R.id.TAG_KEY_DELAY_PROGRESS, null)
            if (dialog.isShowing) dialog.dismiss()
        }
        decorView.setTag(R.id.TAG_KEY_DELAY_PROGRESS, dismiss)
        decorView.postDelayed(dismiss, 300)
    } else if (dialog.isShowing) {
        dialog.dismiss()
    }
}

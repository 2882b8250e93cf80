/*
 * Installs the Cockroach crash handler so that errors show a short toast and are reported through
 * AnalyticsUtil instead of ending the app. The exception is a possible black screen, where control
 * passes to the system's default handler. That handler is captured before installing, so this path
 * can still reach it.
 */
package com.ellalin.ect.util

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.wanjian.cockroach.Cockroach
import com.wanjian.cockroach.ExceptionHandler

object CockroachUtil {

    @JvmStatic
    fun install(application: Application) {
        val sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler()
        // One toast is created up front and reused, so a new error replaces the shown text instead
        // of stacking toasts.
        val toast = Toast.makeText(application, "", Toast.LENGTH_SHORT)
        Cockroach.install(application, object : ExceptionHandler() {
            override fun onUncaughtExceptionHappened(thread: Thread, e: Throwable) {
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:$thread<---", e)
                // Uncaught errors may arrive on any thread, so showing the toast is posted to the
                // main looper.
                Handler(Looper.getMainLooper()).post {
                    toast.setText(getTips("很抱歉出错了", e))
                    toast.show()
                }
                saveCrashLog(application, e)
            }

            override fun onBandageExceptionHappened(e: Throwable) {
                e.printStackTrace() //打印警告级别log

                // Unlike the uncaught case, this path shows the toast directly without posting to
                // the main looper.
                toast.setText(getTips("很抱歉出错了", e))
                toast.show()
                saveCrashLog(application, e)
            }

            override fun onEnterSafeMode() {
            }

            override fun onMayBeBlackScreen(e: Throwable) {
                val thread = Looper.getMainLooper().thread
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e)
                //黑屏时建议直接杀死app
                sysExcepHandler.uncaughtException(thread, RuntimeException("black screen"))
                saveCrashLog(application, e)
            }

        })
    }

    /**
     * The throwable is ignored, and defaultTips is always returned.
     */
    private fun getTips(defaultTips: String, throwable: Throwable): String {
        return defaultTips
    }

    private fun saveCrashLog(context: Context, throwable: Throwable) {
        AnalyticsUtil.reportError(context, throwable)
    }
}

/*
 * Forwards an activity's lifecycle events to a scan-kit RemoteView, so the view starts, resumes,
 * pauses, stops and is destroyed along with the activity. init must be called before any of this
 * happens, because remoteView is lateinit. Subclasses may extend onResume and onPause.
 */
package com.ellalin.ect.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.huawei.hms.hmsscankit.RemoteView

open class ScanHelper : LifecycleObserver {
    protected lateinit var activity : AppCompatActivity
    protected lateinit var remoteView: RemoteView

    fun init(activity: AppCompatActivity, remoteView: RemoteView) {
        this.activity = activity
        this.remoteView = remoteView
        // An observer added late is brought up to the activity's current state, so events that
        // have already passed are replayed to remoteView.
        activity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        remoteView.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected open fun onResume() {
        remoteView.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected open fun onPause() {
        remoteView.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        remoteView.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        remoteView.onDestroy()
    }
}

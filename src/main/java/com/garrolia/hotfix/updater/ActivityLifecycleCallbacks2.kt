/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty default body, so implementers
 * override only the events they need, as CurrentActivityWatcher does with created, resumed and
 * destroyed.
 */
package com.garrolia.hotfix.updater

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal interface ActivityLifecycleCallbacks2 : Application.ActivityLifecycleCallbacks{
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

}

/*
 * Keeps a list of live activities, filled by lifecycle callbacks that init registers on the
 * application, and finishes chosen subsets of it. init must run before any kill method, because
 * the private kill throws IllegalStateException otherwise. Repeat init calls return early, so the
 * callbacks are registered only once. Each public kill variant filters the list by exact runtime
 * class and passes the result to the private kill, which calls finish on each activity.
 */
package com.garrolia.xintent

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.garrolia.xintent.simple.SimpleActivityLifecycleCallbacks

import kotlin.reflect.KClass

/**
 * 通过 activity 栈，辅助干掉 activity
 */
object ActivityKiller {

    /**
     * Ordered by creation. An activity leaves the list only when it is destroyed, so a finished
     * activity that is not yet destroyed is still in it.
     */
    private val activityStack = ArrayList<Activity>()

    @JvmStatic
    private var inited = false

    @JvmStatic
    fun init(application: Application) {
        if (inited) {
            return
        }
        inited = true
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activityStack.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityStack.remove(activity)
            }
        })
    }

    /**
     * 干掉所有的 activity
     */
    @JvmStatic
    fun killAll() {
        kill(activityStack)
    }

    /**
     * 干掉所有的 activity，保留指定的 activity
     */
    @JvmStatic
    fun killAllExcept(vararg activityClasses: KClass<out Activity>) {
        val list = activityClasses.map { it.java }
        // Matching is by exact class, so an instance of a subclass of a listed class is still
        // finished.
        kill(activityStack.filter { (it.javaClass !in list) })
    }

    /**
     * 干掉所有的 activity，保留指定的 activity
     */
    @JvmStatic
    fun killAllExcept(vararg activityClasses: Class<out Activity>) {
        kill(activityStack.filter { it.javaClass !in activityClasses })
    }

    /**
     * 干掉指定的 activity
     */
    @JvmStatic
    fun kill(vararg activityClasses: KClass<out Activity>) {
        val list = activityClasses.map { it.java }
        kill(activityStack.filter { it.javaClass in list })
    }

    /**
     * 干掉指定的 activity
     */
    @JvmStatic
    fun kill(vararg activityClasses: Class<out Activity>) {
        kill(activityStack.filter { it.javaClass in activityClasses })
    }

    private fun kill(activities: List<Activity>) {
        if (!inited) {
            throw IllegalStateException("you should init ${this::class.java.simpleName} first")
        }
        for (a in activities) {
            a.finish()
        }
    }

    /**
     * activity 栈
     */
    fun getActivityStack(): List<Activity> {
        // Returns the backing list itself, so the result changes as activities are created and
        // destroyed.
        return activityStack
    }

}

/*
 * Hands objects between screens through App.stickyObject, keyed by class name. The sender stores
 * the object before starting the activity, and the receiver removes it by type.
 */
@file:JvmName("EBusKt")

package com.ellalin.ect.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ellalin.ect.App
import kotlin.reflect.KClass

fun Context.startActivityWithSticky(activity: KClass<out Activity>, extra: Any) {
    postAppStickyObject(extra)
    startActivity(Intent(this, activity.java))
}

fun postAppStickyObject(event: Any) {
    // A second object of the same class replaces the first.
    App.stickyObject[event.javaClass.name] = event
}

inline fun <reified T : Any> removeAppStickyObject(): T? {
    return App.stickyObject.run {
        val c = T::class.java
        // Takes any entry whose value is an instance of T, so subtypes also match. The entry is
        // removed, so a second call returns null unless an object is stored again.
        keys.find { k -> c.isInstance(this[k]) }?.let { key ->
            remove(key) as T
        }
    }
}

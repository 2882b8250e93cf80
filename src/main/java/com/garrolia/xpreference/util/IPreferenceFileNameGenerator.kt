/*
 * Names the preference file after the class's full name by default. isMultUserData checks whether
 * the class is or extends MultUserData.
 */
package com.garrolia.xpreference.util

import android.content.Context

import com.garrolia.xpreference.MultUserData

interface IPreferenceFileNameGenerator {

    fun generate(context: Context, prefClass: Class<*>) = prefClass.name

    fun isMultUserData(prefClass: Class<*>) = MultUserData::class.java.isAssignableFrom(prefClass)
}

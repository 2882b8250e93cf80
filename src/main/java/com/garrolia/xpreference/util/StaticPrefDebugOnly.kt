package com.garrolia.xpreference.util

/**
 * Like StaticPref, in a debuggable app only.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class StaticPrefDebugOnly

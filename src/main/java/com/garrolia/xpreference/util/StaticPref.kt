package com.garrolia.xpreference.util

/**
 * The class is kept in the static directory (see getStaticDirectory).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class StaticPref

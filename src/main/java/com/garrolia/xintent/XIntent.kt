package com.garrolia.xintent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * An Intent whose extras are positional: the n-th value given is stored under position n, and the
 * started Activity reads them back by position, or by type in the order they were given. null
 * values keep their position and are never matched.
 */
class XIntent : Intent {

    constructor(intent: Intent) : super(intent)

    constructor(context: Context, clazz: Class<out Activity>, vararg extras: Any?) : super(context, clazz) {
        putExtra(KEY_COUNT, extras.size)
        extras.forEachIndexed { i, extra ->
            when (extra) {
                null -> Unit
                is Parcelable -> putExtra(KEY_EXTRA + i, extra)
                is Serializable -> putExtra(KEY_EXTRA + i, extra)
                else -> throw IllegalArgumentException("extra $i is neither Serializable nor Parcelable: ${extra.javaClass}")
            }
        }
    }

    /**
     * The extras in their positions.
     */
    fun positionalExtras(): List<Any?> {
        val count = getIntExtra(KEY_COUNT, 0)
        val bundle = extras
        @Suppress("DEPRECATION")
        return List(count) { bundle?.get(KEY_EXTRA + it) }
    }

    /**
     * The n-th (from 1) extra that is an instance of clazz, or default.
     */
    fun <T> read(clazz: Class<T>, nth: Int, default: T?): T? {
        val type = (clazz as Class<*>).kotlin.javaObjectType
        @Suppress("UNCHECKED_CAST")
        return positionalExtras().filter { type.isInstance(it) }.getOrNull(nth - 1) as T? ?: default
    }

    /**
     * The first List extra whose elements are all of clazz. A non-empty list is preferred, so an
     * empty list given earlier for another type is not taken for this one.
     */
    fun <T> readList(clazz: Class<T>): List<T>? {
        val type = (clazz as Class<*>).kotlin.javaObjectType
        val lists = positionalExtras().filterIsInstance<List<*>>().filter { list -> list.all { type.isInstance(it) } }
        @Suppress("UNCHECKED_CAST")
        return (lists.firstOrNull { it.isNotEmpty() } ?: lists.firstOrNull()) as List<T>?
    }

    companion object {
        private const val KEY_COUNT = "XIntent.count"
        private const val KEY_EXTRA = "XIntent.extra."

        /**
         * Outside an Activity the new activity gets a task of its own.
         */
        @JvmStatic
        fun startActivity(context: Context?, clazz: Class<out Activity>, vararg extras: Any?) {
            context ?: return
            val intent = XIntent(context, clazz, *extras)
            if (context !is Activity) intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context?, clazz: KClass<out Activity>, vararg extras: Any?) =
            startActivity(context, clazz.java, *extras)

        inline fun <reified A : Activity> startActivity(context: Context?, vararg extras: Any?) =
            startActivity(context, A::class.java, *extras)

        /**
         * The intent of the activity, or null when there is no activity.
         */
        @JvmStatic
        fun <A : Activity> with(activity: A?): XIntent? = activity?.intent?.let { XIntent(it) }

        @JvmStatic
        fun <T> readSerializableExtra(activity: Activity, clazz: Class<T>): T? =
            XIntent(activity.intent).read(clazz, 1, null)

        @JvmStatic
        fun <T> readSerializableExtra(intent: Intent, clazz: Class<T>): T? = XIntent(intent).read(clazz, 1, null)

        @JvmStatic
        fun <T> readSerializableExtra(activity: Activity, clazz: Class<T>, default: T): T =
            XIntent(activity.intent).read(clazz, 1, default) ?: default

        /**
         * The nth (from 1) extra of that type, e.g. 2 for the second String.
         */
        @JvmStatic
        fun <T> readSerializableExtra(activity: Activity, clazz: Class<T>, nth: Int, default: T): T =
            XIntent(activity.intent).read(clazz, nth, default) ?: default

        /**
         * The extra at that position (from 0), whatever its type.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> readSerializableExtra(activity: Activity, index: Int): T =
            XIntent(activity.intent).positionalExtras().getOrNull(index) as T

        @JvmStatic
        fun <T> readSerializableExtraList(activity: Activity, clazz: Class<T>): List<T>? =
            XIntent(activity.intent).readList(clazz)

        inline fun <reified T : Any> readSerializableExtraList(activity: Activity): List<T>? =
            readSerializableExtraList(activity, T::class.java)
    }
}

/**
 * An XIntent for the Activity A.
 */
inline fun <reified A : Activity> XIntent(context: Context, vararg extras: Any?) =
    XIntent(context, A::class.java, *extras)

fun <T> XIntent.readExtra(clazz: Class<T>, default: T? = null): T? = read(clazz, 1, default)

@JvmName("readExtraOf")
fun <T> readExtra(intent: XIntent, clazz: Class<T>, default: T?): T? = intent.readExtra(clazz, default)

@Suppress("UNCHECKED_CAST")
inline fun <reified T> XIntent.readExtra(default: T? = null): T? =
    readExtra((typeOf<T>().classifier as KClass<*>).java as Class<T>, default)

inline fun <reified T> Activity.readExtra(default: T? = null): T? = XIntent(intent).readExtra<T>(default)

fun <T> XIntent.readExtraList(clazz: Class<T>): List<T>? = readList(clazz)

fun Context.startActivity(clazz: KClass<out Activity>, vararg extras: Any?) =
    XIntent.startActivity(this, clazz, *extras)

package com.ellalin.ect.activity.order

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.AppRun
import com.ellalin.ect.util.location.LocationHelper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Finding, tapping and reading views of the order screens. */
object OrderRun {
    fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else if (v is ViewGroup)
        (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), p) }.firstOrNull() else null

    fun byText(root: View, text: String, shown: Boolean = true): View =
        find(root) { (it.isShown || !shown) && it is TextView && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${AppRun.texts(root)}")

    /** Taps the view showing [text] (or its nearest parent that takes taps); [shown] false reaches into a drawer Robolectric never slides open. */
    fun tap(root: View, text: String, shown: Boolean = true) {
        frames()
        var v = byText(root, text, shown)
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        frames()
    }

    fun tap(a: Activity, text: String, shown: Boolean = true) = tap(a.window.decorView, text, shown)

    /** Lets the clock run, so frames, layouts and delayed posts happen. */
    fun frames(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits, letting the clock run, until [cond] holds. */
    fun until(what: String, seen: () -> Any? = { null }, timeoutMs: Long = 20000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; saw ${seen()}; toast ${AppRun.toast()}, " +
                    "dialog ${AppRun.latestDialog()?.takeIf { it.isShowing }?.let { AppRun.texts(it.window!!.decorView) }}")
            frames(100)
            Thread.sleep(20)
        }
    }

    /** Waits for the app to start an activity of [cls], and shows it. */
    fun <T : Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        until("${cls.simpleName} to start") {
            generateSequence { AppRun.nextIntent() }.firstOrNull { it.component?.className == cls.name }?.let { intent = it }
            intent != null
        }
        return AppRun.start(intent!!)
    }

    /**
     * A fix of the phone's position, given to the LocationManager that the app's location client reads (the AMap
     * stand-in); the app keeps that client from its first start in this JVM.
     */
    fun location(lat: Double, lng: Double) {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val lm = shadowOf(LocationHelper.getInstance(AppRun.app).field("locationClient").field("manager") as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        lm.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** Lays the list out tall enough for every row; answers each row's texts. */
    fun rows(rv: RecyclerView): List<List<String>> {
        frames()
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { AppRun.texts(rv.getChildAt(it)) }
    }

    /** Logs in and opens the home menu item [menu]; answers the screen it starts. */
    fun <T : Activity> open(menu: String, cls: Class<T>, phone: String = "13800000001"): T {
        val main = AppRun.login(phone)
        until("the menu") { AppRun.texts(main).contains(menu) }
        tap(main, menu)
        return next(cls)
    }
}

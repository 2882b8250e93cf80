package com.ellalin.ect.activity.order

import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.AppRun
import com.ellalin.ect.elapse
import com.ellalin.ect.tap
import com.ellalin.ect.util.location.LocationHelper
import org.robolectric.Shadows.shadowOf

/** Finding and reading views of the order screens, and opening one from the home menu. */
object OrderRun {
    fun find(v: View, p: (View) -> Boolean): View? = if (p(v)) v else if (v is ViewGroup)
        (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), p) }.firstOrNull() else null

    fun byText(root: View, text: String, shown: Boolean = true): View =
        find(root) { (it.isShown || !shown) && it is TextView && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${AppRun.texts(root)}")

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
        AppRun.elapse(600)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { AppRun.texts(rv.getChildAt(it)) }
    }

    /** Logs in and opens the home menu item [menu]; answers the screen it starts. */
    fun <T : Activity> open(menu: String, cls: Class<T>, phone: String = "13800000001"): T {
        val main = AppRun.login(phone)
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains(menu) }
        AppRun.tap(main, menu)
        return AppRun.next(cls)
    }
}

package com.ellalin.ect

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.ellalin.ect.activity.base.LoginActivity
import com.ellalin.ect.activity.base.MainActivity
import com.ellalin.ect.activity.base.WelcomeActivity
import com.garrolia.debugutil.data.TestConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app as its users do: the backend replacement on this machine, the app pointed at it
 * through its saved server setting, screens started from the launcher, typing and tapping.
 */
object AppRun {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the backend replacement and saves it as the app's server (ApiUtil.updateServer). */
    fun backend(): Backend = Backend.start().also {
        App.it.apiUtil.updateServer(app, TestConfig(it.url, "local"))
        // The screens' static api was taken from an earlier test's app: each test is a fresh process.
        com.ellalin.ect.activity.base.BaseActivity.api = com.ellalin.ect.net.ApiUtil.api
        com.ellalin.ect.activity.fragment.BaseFragment.api = com.ellalin.ect.net.ApiUtil.api
        // and the user in memory is the one an earlier test logged in
        com.ellalin.ect.data.User.it.update(com.ellalin.ect.data.User())
        // and ActivityKiller watches an earlier test's app
        (com.garrolia.xintent.ActivityKiller.getActivityStack() as MutableList).clear()
        com.garrolia.xintent.ActivityKiller::class.java.getDeclaredField("inited").apply { isAccessible = true }.setBoolean(null, false)
        com.garrolia.xintent.ActivityKiller.init(app)
        // and the event bus holds an earlier test's screens
        org.greenrobot.eventbus.EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // and the file provider maps its uris to an earlier test's folders
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    fun grantAll() = shadowOf(app).grantPermissions(*app.packageManager
        .getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!)

    /** Lets the clock run on the main looper, with the network answering on other threads, until [cond] holds; [seen] tells what showed instead. */
    fun waitUntil(what: String, seen: () -> Any? = { null }, timeoutMs: Long = 20000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; saw ${seen()}; toast ${toast()}, " +
                    "dialog ${latestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }}")
            Thread.sleep(20)
        }
    }

    /** The next activity the app started, created and shown as Android would. */
    fun nextIntent(): Intent? = shadowOf(app).nextStartedActivity

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Waits for the app to start an activity of [cls], and shows it. */
    fun <T : Activity> next(cls: Class<T>): T {
        var intent: Intent? = null
        waitUntil("${cls.simpleName} to start") {
            generateSequence { nextIntent() }.firstOrNull { it.component?.className == cls.name }?.let { intent = it }
            intent != null
        }
        return start(intent!!)
    }

    /** This phone's identity, as the device reports it. */
    fun device(imei: String = "860000000000001", androidId: String = "a1b2c3d4e5f6a7b8") {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setImei(0, imei)
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
    }

    /** The launcher start with every permission granted: ends on the login screen. */
    fun launch(): WelcomeActivity {
        grantAll()
        device()
        return Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    }

    /** Types the phone and password on the login screen and taps 登录. */
    fun typeLogin(login: LoginActivity, phone: String, password: String) {
        login.findViewById<EditText>(R.id.editTextPhone).setText(phone)
        login.findViewById<EditText>(R.id.editTextPasswrod).setText(password)
        login.findViewById<View>(R.id.buttonLogin).performClick()
    }

    /** From the launcher through the login screen to the main screen, as the seed's user. */
    fun login(phone: String = "13800000001", password: String = "123456"): MainActivity {
        launch()
        typeLogin(next(LoginActivity::class.java), phone, password)
        return next(MainActivity::class.java)
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()
    /** The latest toast's text, less the analytics library's startup toast, which comes at any time. */
    fun toast(): String? = shadowOf(app).shownToasts.map { textOf.get(Shadow.extract(it)) as String? }.lastOrNull { it?.startsWith("SDK 初始化失败") == false }
    private val textOf = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }

    /** The texts a person sees on the view tree, in order. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}

/**
 * Taps the view under [root] that shows [text], or its nearest parent that takes clicks, and lets the
 * clock run; [shown] false reaches into a drawer Robolectric never slides open.
 */
fun AppRun.tap(root: View, text: String, shown: Boolean = true) {
    fun find(v: View): View? = if (v is TextView && v.text.toString() == text && (v.isShown || !shown)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    elapse(600)
    var v = find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
    while (!v.isClickable && !v.hasOnClickListeners() && v.parent is View) v = v.parent as View
    v.performClick()
    elapse(600)
}

fun AppRun.tap(activity: Activity, text: String, shown: Boolean = true) = tap(activity.window.decorView, text, shown)
fun AppRun.tap(dialog: Dialog, text: String) = tap(dialog.window!!.decorView, text)

/** A new start of the app's process: the user in memory is dropped and the app's start reads it from disk. */
fun AppRun.restart() {
    com.ellalin.ect.data.User.it.update(com.ellalin.ect.data.User())
    app.onCreate()
}

/** The phone's position, as Android's LocationManager reports it (the AMap stand-in reads it). */
fun AppRun.location(lat: Double, lng: Double) {
    val lm = shadowOf(app.getSystemService(android.location.LocationManager::class.java))
    lm.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
    lm.simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER)
        .apply { latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos() })
}

/** Lets [ms] of the app's clock pass on the main looper (delayed posts, auto-dismissing dialogs). */
fun AppRun.elapse(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

/** The statics a new process of the app starts with: those set from this run's App, no attendance rule or location helper of an earlier run. */
fun AppRun.freshStatics() {
    com.ellalin.ect.activity.base.BaseActivity.api = com.ellalin.ect.net.ApiUtil.api
    com.ellalin.ect.util.AutoCheckUtil.attendRule = null
    com.ellalin.ect.util.location.LocationHelper::class.java.getDeclaredField("locationHelper").apply { isAccessible = true }.set(null, null)
    App.it.locationHelper = com.ellalin.ect.util.location.LocationHelper.getInstance(app)
}

/** Runs a test's [block] against a fresh backend, the app's statics reset; closes its screens and stops the backend after. */
fun AppRun.withBackend(block: (Backend) -> Unit) {
    val backend = backend()
    try {
        freshStatics()
        block(backend)
    } finally {
        closeAll()
        backend.stop()
    }
}

/** Taps the row of a ListView (or other AdapterView) under [root] that shows [text]. */
fun AppRun.tapRow(root: View, text: String) {
    waitUntil("a row \"$text\"") { texts(root).contains(text) }
    fun find(v: View): View? = if (v.parent is android.widget.AdapterView<*> && texts(v).contains(text)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    val row = find(root) ?: throw AssertionError("no row \"$text\" shown")
    val list = row.parent as android.widget.AdapterView<*>
    val pos = list.getPositionForView(row)
    list.performItemClick(row, pos, list.getItemIdAtPosition(pos))
}

/** The back key on the screen: it finishes, and Android pauses, stops and destroys it. */
fun AppRun.back(activity: Activity) {
    activity.onBackPressed()
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(activity)
        callActivityOnStop(activity)
        callActivityOnDestroy(activity)
    }
}

/** Ends every screen still alive (as the end of the app's process does), so none takes the next test's events. */
fun AppRun.closeAll() {
    val monitor = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
    val i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
    androidx.test.runner.lifecycle.Stage.values().filter { it.name !in listOf("DESTROYED", "PRE_ON_CREATE") }
        .flatMap { stage -> monitor.getActivitiesInStage(stage).map { stage to it } }.forEach { (stage, a) ->
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) i.callActivityOnPause(a)
            if (stage.name in listOf("RESUMED", "PAUSED", "STARTED", "RESTARTED")) i.callActivityOnStop(a)
            i.callActivityOnDestroy(a)
        }
}

/** Waits for a showing dialog with [text] among its texts (others may show too), and answers it. */
fun AppRun.shown(text: String): Dialog {
    fun find() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in texts(it.window!!.decorView) }
    waitUntil("a dialog \"$text\"") { find() != null }
    return find()!!
}

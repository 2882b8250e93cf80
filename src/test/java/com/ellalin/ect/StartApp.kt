/*
 * Walks the app's start against a local backend replacement, printing the texts of each screen and
 * of every shown dialog through show. The single test is skipped unless the start property is set.
 * It confirms the first dialog, waits for the welcome screen's permission request, grants
 * everything and reports an all-granted result, then prints the device id and the login screen.
 * The login is typed and followed to the main screen only when a phone property is given, and the
 * finally block stops the backend on every path, including the early returns.
 */
package com.ellalin.ect

import android.app.Activity
import com.ellalin.ect.activity.base.LoginActivity
import com.ellalin.ect.activity.base.MainActivity
import com.ellalin.ect.activity.base.WelcomeActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The README's start: the backend replacement, then the app from its launcher, printing each screen.
 * Runs only with -Dstart=1; -Dphone and -Dpassword log in and show the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Prints the activity's texts on one line joined by " | ", then one indented line per dialog
     * that is showing and has text, so dismissed or empty dialogs print nothing.
     */
    private fun show(activity: Activity) {
        println("[${activity.javaClass.simpleName}] " + AppRun.texts(activity).joinToString(" | "))
        ShadowDialog.getShownDialogs().filter { it.isShowing && AppRun.texts(it.window!!.decorView).isNotEmpty() }
            .forEach { println("  dialog: " + AppRun.texts(it.window!!.decorView).joinToString(" | ")) }
    }

    @Test
    fun start() {
        // assumeTrue marks the test as skipped rather than failed when -Dstart is missing, so
        // ordinary runs pass over it.
        assumeTrue(System.getProperty("start") != null)
        val backend = AppRun.backend()
        try {
            println("backend replacement at ${backend.url}")
            AppRun.device()
            // setup() takes the activity through create, start and resume, so its first dialog is
            // already shown when the next line looks for the latest dialog.
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            show(welcome)
            AppRun.tap(AppRun.latestDialog()!!, "确定")
            AppRun.waitUntil("the permission request") { shadowOf(welcome).lastRequestedPermission?.requestCode == 10 }
            val asked = shadowOf(welcome).lastRequestedPermission
            println("  Android grants: " + asked.requestedPermissions.joinToString { it.substringAfterLast('.') })
            AppRun.grantAll()
            // IntArray starts as all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted.
            welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            println("  device id: " + App.getUniqueDeviceId())
            val login = AppRun.next(LoginActivity::class.java)
            show(login)
            // Without -Dphone the run ends after the login screen; the finally block still stops
            // the backend.
            val phone = System.getProperty("phone") ?: return
            val toasts = ShadowToast.shownToastCount()
            AppRun.typeLogin(login, phone, System.getProperty("password").orEmpty())
            // A toast counted after typing means the app answered the input with a message, which
            // is printed, and the run ends there.
            if (ShadowToast.shownToastCount() > toasts) return println("  toast: " + AppRun.toast())
            AppRun.waitUntil("the login") {
                // The wait ends either when the login screen finishes or when a dialog carrying
                // text shows on it.
                login.isFinishing || ShadowDialog.getShownDialogs().any { it.isShowing && AppRun.texts(it.window!!.decorView).isNotEmpty() }
            }
            // A login that did not finish prints its screen together with the dialog and stops.
            if (!login.isFinishing) return show(login)
            val main = AppRun.next(MainActivity::class.java)
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("更多") }
            show(main)
        } finally {
            backend.stop()
        }
    }
}

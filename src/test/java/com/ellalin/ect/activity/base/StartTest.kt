package com.ellalin.ect.activity.base

import com.ellalin.ect.AppRun
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherEndsOnTheLoginScreen() {
        val backend = AppRun.backend()
        try {
            AppRun.launch()
            val login = AppRun.next(LoginActivity::class.java)
            assertTrue(AppRun.texts(login).contains("登录"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun loginReachesTheMainScreen() {
        val backend = AppRun.backend()
        try {
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("待办") }
            println(AppRun.texts(main))
        } finally {
            backend.stop()
        }
    }
}

package com.ellalin.ect.activity.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.widget.EditText
import backend.obj
import com.ellalin.ect.App
import com.ellalin.ect.AppRun
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.R
import com.ellalin.ect.restart
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private fun texts(d: Dialog?) = AppRun.texts(d!!.window!!.decorView)

    /** A first start asks for the permissions, reads the device id, offers the update with its patch, shows the login. */
    @Test
    fun firstStartAsksPermissionsReadsDeviceIdOffersUpdateAndShowsLogin() {
        AppRun.withBackend { backend ->
            val code = BuildConfig.VERSION_CODE + 1
            fun version(type: Int, file: String) = obj("packagename" to BuildConfig.APPLICATION_ID, "versiontype" to type,
                "versionCode" to code, "versionName" to "3.3.0", "log" to "修复已知问题", "url" to backend.putFile(file, byteArrayOf(1, 2)))
            backend.state["versions"] += listOf(version(6, "files/ect.apk"), version(10006, "files/ect.patch"))
            AppRun.device()
            val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            val ask = AppRun.shown("因为业务原因，应用需要一些权限，请同意！")
            val update = AppRun.shown("发现新版本 3.3.0")
            assertEquals(listOf("发现新版本 3.3.0", "修复已知问题", "以后再说", "更新"), texts(update))
            AppRun.tap(update, "更新")
            AppRun.waitUntil("the install") { AppRun.nextIntent()?.action == Intent.ACTION_VIEW }
            assertTrue(File(AppRun.app.externalCacheDir, "update/$code.patch").exists())

            AppRun.tap(ask, "确定")
            AppRun.waitUntil("the permission request") { shadowOf(welcome).lastRequestedPermission?.requestCode == 10 }
            val asked = shadowOf(welcome).lastRequestedPermission
            AppRun.grantAll()
            welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            AppRun.next(LoginActivity::class.java)
            assertEquals(android.util.Base64.encodeToString("860000000000001,b2c3d4e5f6a7b8".toByteArray(), 3), App.getUniqueDeviceId())
        }
    }

    /** The token is kept and the next start goes straight to the main screen; a token the server no longer knows leads back to the login. */
    @Test
    fun savedTokenSkipsTheLoginUntilTheServerRefusesIt() {
        AppRun.withBackend { backend ->
            AppRun.login()
            AppRun.tap(AppRun.shown("待盘点处理"), "稍后盘点")
            fun restart() {
                AppRun.restart()
                AppRun.launch()
                AppRun.next(LoginActivity::class.java)
                AppRun.next(MainActivity::class.java)
            }
            restart()
            // the pending stocktakes are the user's: the server took the saved token
            AppRun.tap(AppRun.shown("待盘点处理"), "稍后盘点")
            backend.state.tokens.clear()
            restart()
            AppRun.shown("登录已过期，请重新登录").cancel()
            assertTrue(AppRun.texts(AppRun.next(LoginActivity::class.java)).contains("登录"))
        }
    }

    /** An empty field or a wrong password is refused with the app's message, and no one is logged in; a phone typed with a trailing space logs in. */
    @Test
    fun emptyOrWrongPasswordIsRefused() {
        AppRun.withBackend { backend ->
            AppRun.launch()
            val login = AppRun.next(LoginActivity::class.java)
            AppRun.typeLogin(login, "13800000001", "")
            assertEquals("请输入密码", AppRun.toast())
            AppRun.typeLogin(login, "13800000001", "654321")
            AppRun.shown("用户名或密码错误")
            assertTrue(!login.isFinishing && backend.state.tokens.isEmpty())
            login.findViewById<EditText>(R.id.editTextPasswrod).setText("123456")
            login.findViewById<EditText>(R.id.editTextPhone).run { requestFocus(); setText(""); append("13800000001 ") }
            AppRun.tap(login, "登录")
            AppRun.next(MainActivity::class.java)
        }
    }

    /** QQ and WeChat sign-in end in the app's refusal; WeChat needs its app installed. */
    @Test
    fun qqAndWechatLoginAreRefused() {
        AppRun.withBackend {
            AppRun.launch()
            val login = AppRun.next(LoginActivity::class.java)
            AppRun.tap(login, "微信登录")
            assertEquals("微信未安装", AppRun.toast())
            AppRun.tap(login, "QQ登录")
            assertEquals("授权错误", AppRun.toast())
            shadowOf(AppRun.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
            AppRun.tap(login, "微信登录")
            assertEquals("授权错误", AppRun.toast())
            assertTrue(!login.isFinishing)
        }
    }
}

/*
 * Robolectric tests of the Me tab, run against a backend whose state each test reads and edits
 * directly. Each test logs in through meTab, then covers four flows: showing the user and logging
 * out after a confirm dialog, changing the password and logging in again, refusing bad password
 * input, and binding the phone with an SMS code. After the UI acts, the tests read `users[0]` in
 * the backend to check what the app sent. The backend is stopped after every test.
 */
package com.ellalin.ect.activity.fragment

import android.widget.EditText
import com.ellalin.ect.App
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.LoginActivity
import com.ellalin.ect.activity.base.MainActivity
import com.ellalin.ect.activity.base.ModifyPasswordActivity
import com.ellalin.ect.activity.checkin.DeviceBandingActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.tap
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend.
     */
    private val backend = AppRun.backend()
    /**
     * A getter, so it reads the backend state again on each use and sees what the app's requests
     * changed.
     */
    private val user get() = backend.state["users"][0]

    @After
    fun stop() = backend.stop()

    /**
     * Gives the latest dialog's texts only while it is showing, and an empty list otherwise, so
     * wait conditions on it stay false until the dialog is up.
     */
    private fun dialogTexts() = AppRun.latestDialog()?.takeIf { it.isShowing }?.let { AppRun.texts(it.window!!.decorView) }.orEmpty()

    /**
     * Waiting for "退出登录" makes sure the tab's entries are on screen before a test taps them.
     */
    private fun meTab(): MainActivity {
        val main = AppRun.login()
        AppRun.tap(main, "我的")
        AppRun.waitUntil("the Me tab") { AppRun.texts(main).contains("退出登录") }
        return main
    }

    /**
     * Fills both fields and taps 确定. It returns the screen so a caller can retype the fields for
     * the next check.
     */
    private fun typePasswords(old: String, new: String): ModifyPasswordActivity {
        val mod = AppRun.next(ModifyPasswordActivity::class.java)
        mod.findViewById<EditText>(R.id.editTextOldPwd).setText(old)
        mod.findViewById<EditText>(R.id.editTextPwd).setText(new)
        AppRun.tap(mod, "确定")
        return mod
    }

    @Test
    fun meTabShowsTheUserAndLogsOutAfterConfirming() {
        // The head icon path is set before login so the app receives it; the value returned by
        // putFile is what the photo view's controller must show as "uri=...".
        val photo = backend.putFile("image/head.png", byteArrayOf(1))
        user.getAsJsonObject("employee").addProperty("headiconpath", "image/head.png")
        val main = meTab()
        assertTrue(AppRun.texts(main).containsAll(listOf("张", "张三", "版本号：3.2.2.3")))
        assertTrue(main.findViewById<SimpleDraweeView>(R.id.imageViewUserPhoto).controller.toString().contains("uri=$photo,"))
        AppRun.tap(main, "退出登录")
        assertEquals(listOf("确认退出登录吗？", "取消", "退出"), dialogTexts())
        // Cancelling must leave the user logged in and the main screen open.
        AppRun.tap(AppRun.latestDialog()!!, "取消")
        assertTrue(User.it.isLogin && !main.isFinishing)
        AppRun.tap(main, "退出登录")
        AppRun.tap(AppRun.latestDialog()!!, "退出")
        AppRun.next(LoginActivity::class.java)
        assertFalse(User.it.isLogin)
        // The main screen may finish after the login screen starts, so the test waits for it.
        AppRun.waitUntil("the main screen to close") { main.isFinishing }
    }

    @Test
    fun changedPasswordLogsOutAndLogsInAgain() {
        AppRun.tap(meTab(), "修改密码")
        typePasswords("123456", "654321")
        // The success dialog has to be confirmed before the login screen follows.
        AppRun.waitUntil("the change") { dialogTexts().contains("操作成功") }
        AppRun.tap(AppRun.latestDialog()!!, "确定")
        val login = AppRun.next(LoginActivity::class.java)
        assertEquals("654321", user.get("password").asString)
        // Logging in with the new password and reaching MainActivity proves the change took
        // effect.
        AppRun.typeLogin(login, "13800000001", "654321")
        AppRun.next(MainActivity::class.java)
    }

    @Test
    fun passwordChangeRefusesEmptyFieldsAndAWrongOldPassword() {
        AppRun.tap(meTab(), "修改密码")
        // The first two refusals are toasts for an empty old or new password. Only the wrong old
        // password "111111" reaches the backend, which refuses it with a dialog.
        val mod = typePasswords("", "654321")
        assertEquals("请输入旧密码", AppRun.toast())
        mod.findViewById<EditText>(R.id.editTextOldPwd).setText("123456")
        mod.findViewById<EditText>(R.id.editTextPwd).setText("")
        AppRun.tap(mod, "确定")
        assertEquals("请输入新密码", AppRun.toast())
        mod.findViewById<EditText>(R.id.editTextOldPwd).setText("111111")
        mod.findViewById<EditText>(R.id.editTextPwd).setText("654321")
        AppRun.tap(mod, "确定")
        AppRun.waitUntil("the refusal") { dialogTexts().contains("原密码错误") }
        // After the refusal, the stored password is unchanged and the user is still logged in.
        assertEquals("123456", user.get("password").asString)
        assertTrue(User.it.isLogin)
    }

    /** With a wrong code first. */
    @Test
    fun bindsThisPhoneWithTheSmsCode() {
        AppRun.tap(meTab(), "设备绑定")
        val bind = AppRun.next(DeviceBandingActivity::class.java)
        val phone = bind.findViewById<EditText>(R.id.phone_number)
        // The number comes pre-filled from the logged-in user, and the field cannot be edited.
        assertEquals("13800000001", phone.text.toString())
        assertFalse(phone.isEnabled)
        AppRun.tap(bind, "获取验证码")
        // The backend keeps the code per number, so a non-null value proves the request arrived.
        AppRun.waitUntil("the SMS") { backend.state.smsCode("13800000001") != null }
        val code = backend.state.smsCode("13800000001")!!
        // Types a code that cannot match: "000000", or "111111" when the real code happens to be
        // "000000".
        bind.findViewById<EditText>(R.id.verificationCode).setText("000000".takeIf { it != code } ?: "111111")
        AppRun.tap(bind, "绑定")
        AppRun.waitUntil("the refusal") { dialogTexts().contains("验证码错误") }
        // A wrong code stores no device and keeps the screen open.
        assertTrue(user.get("attendphonemac") == null && !bind.isFinishing)
        AppRun.latestDialog()!!.dismiss()
        bind.findViewById<EditText>(R.id.verificationCode).setText(code)
        AppRun.tap(bind, "绑定")
        AppRun.waitUntil("the binding") { dialogTexts().contains("绑定成功") }
        // The device id is stored both in the backend and on the app's side.
        assertEquals(App.getUniqueDeviceId(), user.get("attendphonemac").asString)
        assertEquals(App.getUniqueDeviceId(), User.it.bandedUniqueDeviceId)
        AppRun.latestDialog()!!.dismiss()
        // Dismissing the success dialog closes the binding screen.
        AppRun.waitUntil("the screen to close") { bind.isFinishing }
    }
}

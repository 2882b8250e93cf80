/*
 * Drives the forgot-password flow from the login screen against the test backend: the phone number
 * and SMS code on one screen, then the two password fields on the next. The shared helper takes
 * the code from a lambda, so each test decides whether the real code or a wrong one gets typed.
 * The tests then check the backend's stored password, the toasts, and which screen follows.
 */
package com.ellalin.ect.activity.register

import android.widget.EditText
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.LoginActivity
import com.ellalin.ect.activity.base.MainActivity
import com.ellalin.ect.activity.base.ValidatePhoneNumberActivity
import com.ellalin.ect.elapse
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The lambda is polled until it gives a non-null code, and that code is typed. The backend
     * only has a code after 获取验证码 has been tapped, so the tap must come before the wait.
     */
    private fun validate(phone: String, code: () -> String?): SetPasswordActivity {
        AppRun.launch()
        AppRun.tap(AppRun.next(LoginActivity::class.java), "忘记密码")
        val validate = AppRun.next(ValidatePhoneNumberActivity::class.java)
        validate.findViewById<EditText>(R.id.phone_number).setText(phone)
        AppRun.tap(validate, "获取验证码")
        AppRun.waitUntil("the SMS code") { code() != null }
        validate.findViewById<EditText>(R.id.verificationCode).setText(code())
        AppRun.tap(validate, "下一步")
        return AppRun.next(SetPasswordActivity::class.java)
    }

    private fun SetPasswordActivity.type(p1: String, p2: String) {
        findViewById<EditText>(R.id.password1).setText(p1)
        findViewById<EditText>(R.id.password2).setText(p2)
        AppRun.tap(this, "确定")
    }

    /** Forgot password from the login screen: the SMS code, a new password, and logged in again with it. */
    @Test
    fun forgotPasswordSetsANewOneAndLogsInWithIt() {
        AppRun.withBackend { backend ->
            val set = validate("13800000002") { backend.state.smsCode("13800000002") }
            set.type("abc789", "abc789")
            // The stored password is what proves the save, so the check reads the backend rather
            // than the screen.
            AppRun.waitUntil("the new password") { backend.state.userByMobile("13800000002")!!.get("password").asString == "abc789" }
            AppRun.shown("操作成功")
            // Waits 1.5 s of app time after the success message and only then expects the password
            // screen to be finishing and the main screen to have been started.
            AppRun.elapse(1500)
            assertTrue(set.isFinishing)
            val main = AppRun.next(MainActivity::class.java)
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("排行榜") }
        }
    }

    /** Empty or differing passwords and a wrong code are refused; the password stays. */
    @Test
    fun setPasswordRefusesMismatchAndWrongCode() {
        AppRun.withBackend { backend ->
            val set = validate("13800000002") { backend.state.smsCode("13800000002")?.let { "000000" } }
            // Each call to type fills both fields and taps 确定. The first two tries are refused on
            // the device with a toast, and only the third reaches the code check.
            set.type("abc789", "")
            assertEquals("请输入新密码", AppRun.toast())
            set.type("abc789", "abc780")
            assertEquals("密码不一致", AppRun.toast())
            set.type("abc789", "abc789")
            AppRun.shown("验证码错误")
            // "123456" is the seed password, so this shows the refused code left the user's
            // password unchanged.
            assertEquals("123456", backend.state.userByMobile("13800000002")!!.get("password").asString)
        }
    }

    /** 下一步 with the SMS code left empty is refused with the field's hint; the screen stays. */
    @Test
    fun emptyCodeIsRefused() {
        AppRun.withBackend {
            AppRun.launch()
            AppRun.tap(AppRun.next(LoginActivity::class.java), "忘记密码")
            val validate = AppRun.next(ValidatePhoneNumberActivity::class.java)
            validate.findViewById<EditText>(R.id.phone_number).setText("13800000002")
            AppRun.tap(validate, "下一步")
            assertEquals("请输入验证码", AppRun.toast())
            // A null next intent means no activity was started, so the phone screen stays open.
            assertEquals(null, AppRun.nextIntent())
        }
    }
}

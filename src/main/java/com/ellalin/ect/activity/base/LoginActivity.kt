/*
 * Runs the phone-and-password login screen: it restores the last saved phone, formats the phone
 * field as the user types, and sends a login request when the login button is clicked. The click
 * starts a two-step Waterfall chain: first the login call stores the access token on the user,
 * then the user-info fetch checks that the user has app permissions before onLoginSuccess saves
 * the phone and opens the main page. Auto-login arrives as an EventBus Account event that fills
 * both fields and clicks the button, which sends it down the same chain.
 */
package com.ellalin.ect.activity.base

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.garrolia.debugutil.TestServerUtil
import com.garrolia.debugutil.TestUserUtil
import com.garrolia.debugutil.data.TestConfig
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.show
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.debug.DebugUtilActivity
import com.garrolia.xintent.simple.SimpleTextWatcher
import com.garrolia.xintent.style.SplitSpan
import com.garrolia.xpreference.XPreferences
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.data.KeySetting.AppSetting
import com.ellalin.ect.data.User
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.AnalyticsUtil
import com.ellalin.ect.util.EncryptUtil

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@DebugUtilActivity.Ignored
class LoginActivity : BaseLoginActivity() {
    /**
     * The authorization value sent with login3; the multiple-login checkbox switches it between
     * two fixed values, and the first is the default.
     */
    internal var loginType = "Basic YXBwOmFwcA=="
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showGuidePage()

        setContentView(R.layout.activity_login)

        initEditTextPhone()
        // Restores the phone saved by onLoginSuccess, which is the field text as shown, so it may
        // still hold the separator spaces.
        val lastPhone = XPreferences.get(context, AppSetting.phone, String::class.java)
        if (!TextUtils.isEmpty(lastPhone)) {
            val pattern = Pattern.compile("^\\d+")
            if (pattern.matcher(lastPhone).find()) {
                editTextPhone.setText(lastPhone)
            } else {
                editTextPhone.setText(lastPhone)
            }
        }
        // Runs after the layout is set, so an already logged-in user goes straight to the main
        // page.
        validateLoginStatus()
        showHideButton()
        initOnClickEvent()
    }

    private fun initEditTextPhone() {
        editTextPhone.addTextChangedListener(object : SimpleTextWatcher() {

            // Guards against re-entry: setText inside afterTextChanged fires this watcher again,
            // and the flag sends that nested call to the else branch, which clears the flag
            // instead of reformatting in an endless loop.
            var passeNext: Boolean = false
            val parts = intArrayOf(3, 4, 4)

            override fun afterTextChanged(editable: Editable) {
                // Only formats while the field has focus, so text set from code while it is
                // unfocused (restore, auto-login) is left as given.
                if (!passeNext && editTextPhone.isFocused) {
                    val selection = editTextPhone.selectionStart
                    passeNext = true
                    // 去头尾空格
                    val text = editable.toString().trim { it <= ' ' }
                    // The group sizes 3, 4 and 4 are handed to SplitSpan with a space separator;
                    // this nested setText is the one the flag absorbs.
                    editTextPhone.setText(SplitSpan.getSpitedText(text, parts, " "))
                    // Puts the cursor back at its old index, capped at the new length. Leading
                    // spaces trimmed before it may leave it shifted.
                    editTextPhone.setSelection(minOf(selection, editTextPhone.length()))
                } else {
                    passeNext = false
                }
            }
        })
        // When focus leaves a field whose length is not 11, the text is set again; with the field
        // unfocused, the watcher only clears passeNext.
        editTextPhone.setOnFocusChangeListener { _, hasFocus ->
            if (editTextPhone.length() != 11 && !hasFocus) {
                editTextPhone.setText(editTextPhone.text.toString())
            }
        }
    }

    private fun initOnClickEvent() {
        forgetPassword.setOnClickListener { XIntent.startActivity(context, ValidatePhoneNumberActivity::class.java, editTextPhone.text.toString()) }
    }

    /**
     * Called by EventBus for Account events posted from autoLogin; performClick then runs the
     * button's login handler with the filled-in values.
     */
    @Subscribe
    fun onAutoLogin(account: Account) {
        editTextPhone.setText(account.user)
        editTextPasswrod.setText(account.pwd)
        buttonLogin.performClick()
    }

    private fun initDebugUtil() {
        DebugUtilActivity.initOnViewLongClick(this, R.id.imageViewLogo)
        val view = findViewById<TextView>(R.id.textViewHost)
        val apiUtil = App.getInstance(context).apiUtil
        val serverUtil = object : TestServerUtil(context, api) {
            override fun onConfigSelected(config: TestConfig) {
                updateServerLabel(view, config)
                apiUtil.updateServer(this@LoginActivity.context, config)
            }
        }
        serverUtil.initOnViewLongClick(view)
        serverUtil.updateServerLabel(view, apiUtil.getUsingTestServer())

        val userUtil = TestUserUtil(context, api, editTextPhone)
        userUtil.initOnViewLongClick(findViewById<View>(R.id.buttonLogin))

        checkBoxMultipleLogin.show()
        // Changing the checkbox changes loginType only for login attempts made after it.
        checkBoxMultipleLogin.setOnCheckedChangeListener { _, isChecked -> loginType = if (isChecked) "Basic cG9zdG1hbjpwb3N0bWFu" else "Basic YXBwOmFwcA==" }
    }

    private fun showHideButton() {
        // Fires on every layout pass, for example when the keyboard resizes the window, so the
        // scroll view is pushed back to its bottom each time.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            helper.scrollToBottom(scrollView)
        }
    }

    private fun validateLoginStatus() {
        if (User.instance.isLogin) {
            toMainPage()
        }
    }

    override fun onButtonLoginClick(v: View) {
        val phone = editTextPhone.text.toString()
        val password = editTextPasswrod.text.toString()
        // Nothing is sent unless both fields are filled in.
        if (helper.isNotEmpty(editTextPhone, editTextPasswrod))
            Waterfall.flow { flow ->
                api.login3(phone, EncryptUtil().encrypt(password), loginType)
                        .subscribeX(context) { userV3 ->
                            AnalyticsUtil.singIn(userV3.userId.toString())
                            // The token must be stored before flow.next(), because the next step's
                            // fetchUserInfo call runs after it.
                            user.accessToken = userV3.access_token
                            flow.next()
                        }
            }
                    .flow { flow ->
                        api.fetchUserInfo()
                                .subscribeX(context) { r ->
                                    val userInfo = r.data
                                    // Null data or invalid info ends the chain with an error
                                    // dialog and no login.
                                    if (userInfo != null && userInfo.isValid) {
                                        val apps = userInfo.appPermissions
                                        // A user with a null or empty permission list is also
                                        // refused, even though the user info itself is valid.
                                        if (apps == null || apps.size == 0) {
                                            helper.showDialogError(context, "没有权限信息，请联系管理员！")
                                            flow.end()
                                        } else {
                                            user.userInfo = r.data
                                            onLoginSuccess(user)
                                            flow.next()
                                        }
                                    } else {
                                        helper.showDialogError(context, "获取用户信息失败，请联系管理员！")
                                        flow.end()
                                    }
                                }
                    }
                    .onEnd { helper.dismissProgressDialog(context) }
    }

    fun onLoginSuccess(user: User) {
        helper.showInputMethod(this, null, false)
        // The phone is saved only when the password field is not empty.
        if (editTextPasswrod.length() > 0) {
            XPreferences.put(context, AppSetting.phone, editTextPhone.text.toString())
            ApiUtil.updateLogUser(context)
        }

        toMainPage(user)
    }

    private fun showGuidePage() {
    }

    override fun useSmartEditCursor(): Boolean {
        return false
    }

    class Account(internal var user: String, internal var pwd: String)

    companion object {

        /**
         * Only has an effect if a LoginActivity is subscribed to EventBus when the event is
         * posted.
         */
        fun autoLogin(phone: String, password: String) {
            EventBus.getDefault().post(Account(phone, password))
        }
    }
}

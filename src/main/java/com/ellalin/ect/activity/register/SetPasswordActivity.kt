/*
 * Lets the user set a new password after a verified SMS code. onCreate reads the mobile number and
 * SMS code and wires the next button to commit. commit checks that both fields are filled and
 * equal. resetPassword then sends mobile, password and code to forgetPassword. On success it logs
 * out and shows a done message; its callback closes every activity except LoginActivity and logs
 * in with the new password. showActions switches a password field between masked and plain text.
 */
package com.ellalin.ect.activity.register

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.ActivityKiller
import com.garrolia.xintent.XIntent
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.LoginActivity

class SetPasswordActivity : BaseActivity() {
    internal lateinit var password1: EditText
    internal lateinit var password2: EditText
    private lateinit var mobile: String
    private lateinit var smsCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)

        // Two String extras are read: the plain read gives the mobile, and the read with 2 and a
        // "" default gives the SMS code. !! throws if the mobile is missing.
        mobile = XIntent.readSerializableExtra(this, String::class.java)!!
        smsCode = XIntent.readSerializableExtra(this, String::class.java, 2, "")!!
        password1 = findViewById(R.id.password1)
        password2 = findViewById(R.id.password2)
        findViewById<TextView>(R.id.registerNext).setOnClickListener { _ -> commit() }
    }

    fun commit() {
        val pwd1 = password1.text.toString()
        val pwd2 = password2.text.toString()
        // Checks run in order and only the first failure is shown. For example, when both fields
        // are empty, only the first message appears.
        when {
            pwd1.isEmpty() -> Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show()
            pwd2.isEmpty() -> Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show()
            pwd1 != pwd2 -> Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show()
            else -> resetPassword(pwd1)
        }
    }

    private fun resetPassword(pwd: String) {
        api.forgetPassword(mobile, pwd, smsCode)
                .subscribeX(context) {
                    App.onLogout(context, false)
                    helper
                            .showActionDone(context, true) {
                                // This runs only after the done message, so LoginActivity is the
                                // only activity left when autoLogin starts.
                                ActivityKiller.killAllExcept(LoginActivity::class.java)
                                LoginActivity.autoLogin(mobile, pwd)
                            }
                }
    }

    /**
     * 显示或隐藏密码
     *
     * @param view 呼出按钮View
     */
    fun showActions(view: View) {
        // The view's tag holds the visibility flag; the layout starts it as "false".
        var isCipherText = view.tag.toString().toBoolean()
        // A tag of "false" becomes true, so the first tap shows the password in plain text and the
        // next tap masks it again.
        isCipherText = !isCipherText
        view.tag = isCipherText
        // Expects the toggle to sit in a ViewGroup whose first child is the EditText; any other
        // layout makes these casts throw.
        val parentView = view.parent as ViewGroup
        val editText = parentView.getChildAt(0) as EditText
        if (isCipherText) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Puts the cursor back at the end of the text after the input type changes.
        editText.setSelection(editText.length())
        (view as ImageView).setImageResource(if (isCipherText) R.drawable.icon_pwd_shown else R.drawable.icon_pwd_hiden)
    }

}

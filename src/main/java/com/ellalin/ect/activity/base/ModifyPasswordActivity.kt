/*
 * Password-change screen. onCreate binds the old and new password fields, and these must be bound
 * before commit runs. commit checks both fields and sends the change request; on success it shows
 * a done notice and then logs the user out. showActions is a separate tap handler for an eye icon.
 * It switches the EditText beside the icon between hidden and visible text, and uses the icon's
 * tag to remember the current state.
 */
package com.ellalin.ect.activity.base

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.garrolia.retrofitrxutil.subscribeX
import com.ellalin.ect.R
import com.ellalin.ect.activity.fragment.HomeUser
import com.ellalin.ect.data.user.ResetPasswordJson

class ModifyPasswordActivity : BaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var oldPwd: EditText

    lateinit var pwd: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        oldPwd = findViewById(R.id.editTextOldPwd)
        pwd = findViewById(R.id.editTextPwd)
    }

    fun commit(view: View) {
        val password = pwd.text.toString()
        val oldpassword = oldPwd.text.toString()
        // The old password is checked first, so if both fields are empty only the old-password
        // toast appears.
        if (oldpassword.isEmpty()) {
            Toast.makeText(context, "请输入旧密码", Toast.LENGTH_SHORT).show()
        } else if (password.isEmpty()) {
            Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show()
        } else {
            // The text is sent exactly as typed, and only emptiness is checked here.
            api.modifyPassword(ResetPasswordJson(user.userId, null, oldpassword, password)).subscribeX(context){
                // Logging out comes only after the done notice, inside its callback.
                helper.showActionDone(context, true){
                    HomeUser.logout(context)
                }
            }
        }
    }

    fun showActions(view: View) {
        // The icon's tag starts as "false" in the layout and flips on every tap; it records whether
        // the text is currently shown.
        val show = view.tag.toString().toBoolean()
        // Trace: tag "false" gives show=false, the tag becomes true, the text becomes visible and
        // the icon shows the open state. The next tap reverses all three.
        view.tag = !show
        // The field must be the first child of the icon's parent; any other layout order makes
        // this cast throw.
        val pwd = (view.parent as ViewGroup).getChildAt(0) as EditText
        if (!show) {
            pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Puts the cursor back at the end of the text after the input type changes.
        pwd.setSelection(pwd.length())
        (view as ImageView).setImageResource(if (!show) R.drawable.icon_pwd_shown else R.drawable.icon_pwd_hiden)
    }

}

/*
 * Phone verification step: the phone field is prefilled with the stored user's mobile number.
 * commit passes the number and the entered verification code to SetPasswordActivity as intent
 * extras.
 */
package com.ellalin.ect.activity.base

import android.os.Bundle
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.register.SetPasswordActivity
import com.ellalin.ect.activity.user.BaseValidatePhoneNumberActivity
import com.ellalin.ect.data.User

class ValidatePhoneNumberActivity : BaseValidatePhoneNumberActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate_phone_number)
        phone_number.setText(User.instance.mobile)
    }

    override fun commit() {
        // Both values are passed as typed, with no empty-text check at this point.
        XIntent.startActivity(context, SetPasswordActivity::class.java, phone_number.text.toString(), verificationCode.text.toString())
    }

}

/*
 * Binds this device to the user's stored mobile number. The number is shown locked, and commit
 * sends it with the typed verification code to the server. On success, the number is saved to
 * preferences and the user record gets the device id and number and is written to disk. A dialog
 * then closes the screen when it is dismissed.
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xpreference.XPreferences
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.user.BaseValidatePhoneNumberActivity
import com.ellalin.ect.data.KeySetting.AppSetting
import com.ellalin.ect.data.User

class DeviceBandingActivity : BaseValidatePhoneNumberActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_banding)
        phone_number.setText(User.instance.mobile)
        phone_number.isEnabled = false
    }

    override fun commit() {
        // Nothing is sent unless both fields hold text.
        if (helper.isNotEmpty(phone_number, verificationCode)) {
            val phoneNumber = phone_number.text.toString()
            val validateCode = verificationCode.text.toString()

            api.bindPhoneMac(phoneNumber, validateCode).subscribeX(context) {
                XPreferences.put(context, AppSetting.phone, phoneNumber)
                user.bandedUniqueDeviceId = App.getUniqueDeviceId()
                user.mobile = phoneNumber
                user.saveToDisk(context)

                helper.showDialogOk(context, "绑定成功")
                    .setOnDismissListener { finish() }
            }
        }
    }
}

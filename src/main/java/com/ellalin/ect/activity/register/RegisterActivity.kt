/*
 * Registration screen built on the phone number validation base. onCreate reads the required
 * verification type and wires the next button and the agreement link. commit only checks the
 * agreement box; when it is ticked, it shows a dialog saying the feature is not available yet.
 */
package com.ellalin.ect.activity.register

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.user.BaseValidatePhoneNumberActivity
import com.ellalin.ect.data.user.VerifySmsCodeType

class RegisterActivity : BaseValidatePhoneNumberActivity() {

    /**
     * 验证码类型
     */
    private var verifyType: VerifySmsCodeType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        // !! throws if the intent carries no VerifySmsCodeType extra.
        verifyType = XIntent.readSerializableExtra(this, VerifySmsCodeType::class.java)!!
        initView()
    }

    private fun initView() {
        // The activity itself is registered as the listener, so this click is handled by code in
        // the base class.
        findViewById<View>(R.id.register_next).setOnClickListener(this)
        findViewById<TextView>(R.id.personalAgreement).setOnClickListener { CompanyAgreeActivity.start(context) }
    }

    override fun commit() {
        // An unticked box shows a toast. A ticked box shows only the dialog, so no registration
        // request is sent from here.
        if (!findViewById<CheckBox>(R.id.acceptPerAgreement).isChecked) {
            Toast.makeText(context, "协议未同意", Toast.LENGTH_SHORT).show()
        } else {
            helper.showDialog(this, "功能暂未开通！")
        }
    }
}

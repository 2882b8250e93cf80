/*
 * Abstract base for screens that verify a phone number by SMS code. Calling setContentView binds
 * the phone field, the code field and two buttons. Tapping the code button with an 11-character
 * number disables the button, shows a 60-second countdown on it and requests an SMS. If that
 * request fails, the countdown stops and the button is restored. The next button calls the
 * subclass's commit only when helper.isNotEmpty accepts both fields.
 */
package com.ellalin.ect.activity.user

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.garrolia.retrofitrxutil.IResponseStatus
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity

abstract class BaseValidatePhoneNumberActivity : BaseActivity(), View.OnClickListener {

    protected lateinit var phone_number: EditText
    protected lateinit var verificationCode: EditText
    private lateinit var getCode: TextView
    private lateinit var registerNext: TextView

    /**
     * Ticks once a second for 60 seconds, and onTick shows the remaining whole seconds rounded.
     * For example, 59,400 ms gives 59.4, which shows as 59.
     */
    private val timer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            getCode.text = (Math.round(millisUntilFinished / 1000f)).toString()
        }

        override fun onFinish() {
            getCode.isClickable = true
            getCode.text = "获取验证码"
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Views are bound right after inflation, so a subclass must call this with a layout
        // containing these ids before any lateinit field is read.
        initView()
    }

    private fun initView() {
        phone_number = findViewById(R.id.phone_number)
        verificationCode = findViewById(R.id.verificationCode)
        getCode = findViewById(R.id.getCode)
        registerNext = findViewById(R.id.registerNext)
        getCode.setOnClickListener(this)
        registerNext.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v) {
            getCode -> fetchSMS()
            registerNext -> {
                if (helper.isNotEmpty(phone_number, verificationCode)) {
                    commit()
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun fetchSMS() {
        // This counts characters only and does not check that they are digits.
        if (phone_number.length() == 11) {
            // This blocks repeat taps, and so a second request, until onFinish makes the button
            // clickable again.
            getCode.isClickable = false
            timer.start()
            api.fetchSMS(phone_number.text.toString())
                    .subscribeXBuilder(context)
                    .failed { status ->
                        timer.cancel()
                        // cancel does not call onFinish, so it is called directly to re-enable the
                        // button and reset its label.
                        timer.onFinish()
                        false
                    }
                    .build()
        } else {
            Toast.makeText(context, "请输入有效手机号", Toast.LENGTH_SHORT).show()
        }
    }

    protected abstract fun commit()

    @Deprecated("for api.validate")
    protected fun validateSmsCode(callback: (IResponseStatus) -> Unit) {
        if (helper.isNotEmpty(phone_number, verificationCode)) {
            val phone = phone_number.text.toString()
            val code = verificationCode.text.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from updating views after the activity is gone.
        timer.cancel()
    }
}

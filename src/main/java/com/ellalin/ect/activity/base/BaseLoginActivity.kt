/*
 * Base screen for login. It registers with the greenrobot EventBus on create and binds the QQ,
 * WeChat and login buttons once the layout is set. A QQ or WeChat tap calls authorize, which shows
 * a progress dialog and asks ShareSDK for the user's info. The listener then builds or reuses
 * platformLoginRequest with the open id and token and passes it to qqwxLogin. Later, an SMS
 * verification result from the event bus adds the mobile number to the same request. toMainPage
 * ends the flow, and onDestroy clears the request and unregisters.
 */
package com.ellalin.ect.activity.base

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.register.RegisterActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.data.user.LoginType
import com.ellalin.ect.data.user.PlatformLoginRequest
import com.ellalin.ect.data.user.VerifySmsCodeResult
import com.ellalin.ect.data.user.VerifySmsCodeType

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseLoginActivity : BaseActivity() {

    /**
     * Null until the first successful authorization. It is kept afterwards so the SMS result can
     * add a mobile number to the same request.
     */
    private var platformLoginRequest: PlatformLoginRequest? = null
    abstract fun onButtonLoginClick(v: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initView()
    }

    private fun initView() {
        // Every subclass layout must contain these three ids.
        findViewById<View>(R.id.textViewLoginQQ).setOnClickListener(onClickListener)
        findViewById<View>(R.id.textViewLoginWechat).setOnClickListener(onClickListener)
        findViewById<View>(R.id.buttonLogin).setOnClickListener(onClickListener)
    }

    private fun userBanding() {
        helper.showDefaultConfirmDialog(context, "需要短信验证", "短信验证", "取消") {
            if (it) {
                // The activity opens only when the user confirms the dialog; the type tells the
                // register screen which verification to run.
                XIntent.startActivity(context, RegisterActivity::class.java, VerifySmsCodeType.USER_BANDING)
            }
        }
    }

    fun toMainPage(user: User? = null) {
        // The second argument is true only when a user object was passed in.
        MainActivity.start(context, user != null)

        user?.let {
            // The user is updated and saved before the screen finishes.
            this.user.update(it)
            this.user.save(context)
        }

        // Closes the progress dialog that authorize opened.
        helper.dismissProgressDialog(context)
        finish()
    }


    private val onClickListener = View.OnClickListener { v: View ->
        when (v.id) {
            R.id.textViewLoginQQ -> {
                val plat = ShareSDK.getPlatform(QQ.NAME)
                authorize(plat)
            }
            R.id.textViewLoginWechat -> {
                // If WeChat is missing, the user gets a toast and no authorization starts.
                if (isWeixinInstalled(context)) {
                    val plat = ShareSDK.getPlatform(Wechat.NAME)
                    authorize(plat)
                } else {
                    Toast.makeText(context, "微信未安装", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.buttonLogin -> onButtonLoginClick(v)
        }
    }

    private fun authorize(plat: Platform) {
        helper.showProgressDialog(context)
        plat.platformActionListener = platformLoginResultListener
        // Removing the stored account makes every tap authorize again. showUser then requests user
        // info, which ends in onComplete with ACTION_USER_INFOR.
        plat.removeAccount(true)
        plat.SSOSetting(false)
        plat.showUser(null)
    }

    private val platformLoginResultListener: PlatformActionListener = object : PlatformActionListener {
        override fun onComplete(plat: Platform, i: Int, hashMap: HashMap<String, Any>) {
            // Dialog and toast calls are posted to the UI thread.
            runOnUiThread {
                // Only the user-info action counts as success; any other action code closes the
                // dialog and shows an error.
                if (i == Platform.ACTION_USER_INFOR) {
                    val token = plat.db.token
                    val openId = plat.db.userId
                    val loginType = LoginType.parse(plat)
                    log.i("TAG", "onComplete $openId")
                    // An existing request is reused, so values set earlier, such as a mobile
                    // number, are kept.
                    if (platformLoginRequest == null) {
                        platformLoginRequest = PlatformLoginRequest()
                    }
                    platformLoginRequest!!.openId(loginType, openId).token(token)
                    qqwxLogin(platformLoginRequest!!)
                } else {
                    helper.dismissProgressDialog(context)
                    log.i("TAG", "onComplete $i")
                    Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onCancel(plat: Platform, i: Int) {
            runOnUiThread {
                helper.dismissProgressDialog(context)
                log.i("TAG", "onCancel $i")
                Toast.makeText(context, "取消授权", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onError(plat: Platform, i: Int, throwable: Throwable) {
            runOnUiThread {
                helper.dismissProgressDialog(context)
                log.i("TAG", "onError $i")
                Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun qqwxLogin(platformLoginRequest: PlatformLoginRequest) {
    }

    private fun isWeixinInstalled(context: Context): Boolean {
        val pm = context.packageManager
        // Looks up the WeChat package; NameNotFoundException means it is not installed.
        var flag = true
        try {
            pm.getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            flag = false
        }
        return flag
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetVerifySmsCodeResult(result: VerifySmsCodeResult) {
        // Ignored when no platform authorization has created a request yet.
        if (platformLoginRequest != null) {
            platformLoginRequest!!.mobile(result.mobile)
            qqwxLogin(platformLoginRequest!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so a later event cannot reuse stale credentials before unregistering.
        platformLoginRequest = null
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Base screen for the app. onCreate stores the activity in context, registers it with the event
 * bus and forces portrait orientation unless a subclass overrides isPortrait. Each setContentView
 * call can then install the edit cursor helper, pick the status bar icon colour from the inflated
 * views, and make the toolbar's navigation button act as the back key. Resume and pause are
 * reported to analytics. onDestroy unregisters from the event bus. The companion object gives
 * every subclass the same helper and api.
 */
package com.ellalin.ect.activity.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.garrolia.xintent.smartEditCursor
import com.garrolia.xintent.interfaces.IEventBus
import com.fennonia.xlog.XLog
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.data.User
import com.ellalin.ect.data.base.AppStaticParams
import com.ellalin.ect.net.ApiHolder
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.AnalyticsUtil
import com.ellalin.ect.util.XHelper

abstract class BaseActivity : AppCompatActivity() {
    lateinit var context: Activity
        protected set

    open fun isPortrait() = true

    open fun useSmartEditCursor() = true

    private val ieventBus = object : IEventBus {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // context is lateinit, so reading it before this line throws
        // UninitializedPropertyAccessException.
        context = this
        ieventBus.register(this)
        // 默认竖着来
        if (isPortrait() && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (useSmartEditCursor()) {
            smartEditCursor(this)
        }

        // Both steps search the inflated view tree, so they must run after super.setContentView.
        initStatusBar()
        initToolbar()
    }

    private fun initStatusBar() {
        // 状态栏图标样式：layout中带有 tag = light_status_bar 的view时使用深色图标，否则使用浅色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val tag = getString(R.string.light_status_bar)
            val tagView = window.decorView.findViewWithTag<View>(tag)
            val haveLightTag = tagView != null && tagView.tag == tag
            // A layout holding the tagged view gives setStatusBar(false), which means dark icons;
            // with no such view the icons are light.
            setStatusBar(!haveLightTag)
        }
    }

    private fun initToolbar() {
        // 设置全局toolbar点击事件
        findViewById<Toolbar?>(R.id.toolbar)?.let {
            it.setNavigationOnClickListener { dispachBackKey() }
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtil.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        AnalyticsUtil.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ieventBus.unregister(this)
    }

    private fun dispachBackKey() {
        // Sends a full down and up pair, so the activity's normal back handling runs as if the
        // hardware key were pressed.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    fun showActionDone(onDismissCallback: (() -> Unit)? = null) {
        helper.showDialogOk(context, "操作成功").setOnDismissListener {
            // invoke() returns a non-null Unit, so finish() runs only when no callback was given;
            // a supplied callback replaces finishing.
            onDismissCallback?.invoke() ?: finish()
        }
    }

    protected val log by lazy { XLog(this) }

    protected val user by lazy { User.it }

    /**
     * Read when the activity is constructed, before onCreate.
     */
    val staticParams: AppStaticParams = App.it.staticParams

    companion object {
        @JvmField
        val helper: XHelper = App.helper

        @JvmField
        var api: ApiHolder = ApiUtil.api
    }
}

/**
 * 设置状态栏图标样式
 * @param lightIcon true 浅色图标, false 深色图标
 */
fun Activity.setStatusBar(lightIcon: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Example: lightIcon = true sets only LAYOUT_STABLE, so the icons stay light; false adds
        // LIGHT_STATUS_BAR, which draws dark icons. Below API 23 the method does nothing.
        val flags = if (lightIcon) View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // LAYOUT_FULLSCREEN, together with the translucent flag, lets content draw under the
        // status bar.
        window.decorView.systemUiVisibility = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}

/*
 * Base activity for check-in screens. Calling setContentView runs init, which asks for GPS to be
 * turned on, requests location and phone-state permissions if they are missing, creates a
 * continuous AMap location client and binds the region and relocation views. The client starts in
 * onResume, stops in onPause and is destroyed in onDestroy, so setContentView must run before
 * onResume because locationClient is lateinit. startTime is shared by two flows: it measures how
 * fast a permission denial returns, and how long the relocation progress dialog has been shown.
 * Subclasses supply startCheckStatus and isValidLocation, and showCurrentLocation renders the
 * address and the in-region state.
 */
package com.ellalin.ect.activity.checkin

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.data.DefaultInputSetting
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.WelcomeActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.util.location.LocationHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class BaseCheckInActivity : BaseActivity(), AMapLocationListener {
    private lateinit var locationClient: AMapLocationClient
    private var startTime: Long = 0

    /**
     * Subclasses read and set this; only NONE lets a location callback close the relocation
     * progress dialog.
     */
    var checkAction = CheckAction.NONE
    private var textViewCurrentAddress: TextView? = null
    private var tvRelocation: View? = null
    private var tvInRegion: TextView? = null
    private var checkRegionLayout: View? = null

    private val permissions = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * This request code is used for the permission dialog and is also passed to
     * loadUniqueDeviceId, so both requests report back through onRequestPermissionsResult.
     */
    private var PERMISSIONS_REQUEST_CODE = 100
    /**
     * A new option object is built on every read, set for continuous high-accuracy fixes with
     * reverse-geocoded addresses every 2000 ms.
     */
    private val locationOption: AMapLocationClientOption
        get() {
            val option = AMapLocationClientOption()
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式为高精度模式
            option.isGpsFirst = true//设置gps优先
            option.httpTimeOut = 30000//设置网络请求超时时间
            option.interval = 2000//设置定位间隔
            option.isNeedAddress = true//设置返回逆地理地址信息
            option.isOnceLocation = false//持续定位
            option.isOnceLocationLatest = false//不等待wifi刷新
            option.isSensorEnable = true//使用传感器
            option.isWifiScan = true //开启wifi扫描
            option.isLocationCacheEnable = true
            return option
        }

    private fun handlePermissions() {
        if (hasNoPermissions()) {
            requestPermissions()
        }
    }

    fun requestPermissions() {
        // The system request is sent only after the explanation dialog is dismissed, and startTime
        // marks that moment for the denial check.
        helper.showDialog(context, "签到需要[定位]和[获取手机信息]权限，请同意！").setOnDismissListener {
            startTime = System.currentTimeMillis()
            ActivityCompat.requestPermissions(
                context,
                permissions,
                PERMISSIONS_REQUEST_CODE
            )
        }
    }

    fun hasNoPermissions(): Boolean {
        return !XCommon.checkSelfPermission(
            context,
            permissions
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // This checks the permission array passed to the callback, which shadows the field of
            // the same name.
            if (XCommon.checkSelfPermission(context, permissions)) {
                startCheckStatus()
            } else if (System.currentTimeMillis() - startTime < 1000) {
                helper
                    .showDialogWarning(
                        context,
                        "签到所需权限被禁止，请手动在系统设置中允许[定位]和[获取手机信息]权限！"
                    )
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // init runs on every setContentView call, so the location client exists before onResume
        // starts it.
        init()
    }

    private fun initLocation() {
        locationClient = AMapLocationClient(applicationContext)
        locationClient.setLocationOption(locationOption)
        locationClient.setLocationListener(this)
    }

    /**
     * The fix itself is not displayed here; this callback only closes a pending relocation dialog.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (checkAction.isNone) {
            dismissProgressDialogForRelocation()
        }
    }

    override fun onResume() {
        super.onResume()
        locationClient.startLocation()
    }

    open fun startCheckStatus() {}

    open fun init() {
        LocationHelper.checkOpenGps(context)
        // initLocation runs whatever the permission outcome is, because the request is
        // asynchronous.
        handlePermissions()
        initLocation()
        initOnClickEvent()
    }

    open fun initOnClickEvent() {
        checkRegionLayout = findViewById(R.id.checkRegionLayout)
        tvInRegion = findViewById(R.id.textViewInRegion)
        tvRelocation = findViewById(R.id.textViewRelocation)
        textViewCurrentAddress = findViewById(R.id.textViewCurrentAddress)
        tvRelocation?.setOnClickListener { relocation() }
    }

    private fun relocation() {
        startTime = System.currentTimeMillis()
        helper.showProgressDialog(context)
        // Stopping first forces a fresh location cycle instead of waiting for the running 2000 ms
        // interval.
        if (locationClient.isStarted) {
            locationClient.stopLocation()
        }
        locationClient.startLocation()
    }

    private fun dismissProgressDialogForRelocation() {
        // Keeps the relocation dialog up for at least 1500 ms. For example, startTime 1000 and a
        // fix at 1600 give a delay of 900, so it closes at 2500. A startTime of 0 means nothing is
        // pending and nothing happens.
        val delay = startTime + 1500 - System.currentTimeMillis()
        if (delay > 0) {
            // This needs textViewRelocation to be present, because initOnClickEvent binds it
            // without a null fallback.
            tvRelocation!!.postDelayed({
                startTime = 0
                helper.dismissProgressDialog(context)
            }, delay)
        } else if (startTime != 0L) {
            startTime = 0
            helper.dismissProgressDialog(context)
        }
    }

    /**
     * Writes the weekday name and a date whose month and day are not zero-padded, both using the
     * simplified Chinese locale.
     */
    fun updateDate() {
        val fmtWeek =
            SimpleDateFormat("EEEE", Locale.SIMPLIFIED_CHINESE)
        val fmtDate =
            SimpleDateFormat("yyyy年M月d日", Locale.SIMPLIFIED_CHINESE)
        val calendar = Calendar.getInstance()
        XCommon.setText(this, R.id.textViewWeek, fmtWeek.format(calendar.time))
        XCommon.setText(this, R.id.textViewDate, fmtDate.format(calendar.time))
    }

    override fun onPause() {
        super.onPause()
        locationClient.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationClient.onDestroy()
    }

    fun isInvalidUniqueDeviceId(): Boolean {
        // The device id is loaded first, which may trigger a permission request with the shared
        // request code.
        WelcomeActivity.loadUniqueDeviceId(this, PERMISSIONS_REQUEST_CODE)
        val uniqueDeviceId = App.getUniqueDeviceId()
        // An empty id shows an error and returns true. A blank binding returns false. A binding
        // that starts with "baidu" shows an error, logs out on dismiss and returns true. Anything
        // else returns false.
        return if (uniqueDeviceId.isEmpty()) {
            helper.showDialogError(context, "获取设备信息失败，请联系管理员！")
            true
        } else {
            val bandedUniqueDeviceId = User.instance.bandedUniqueDeviceId
            if (TextUtils.isEmpty(bandedUniqueDeviceId)) {
                return false
            }
            if (bandedUniqueDeviceId?.startsWith("baidu") == true) {
                helper.showDialogError(context, "数据异常，请重新登录！")
                    .setOnDismissListener { App.onLogout(context, true) }
                return true
            }
            false
        }
    }

    open fun formatCheckTime(checkIn: Boolean, t: Long): String {
        // The pattern uses the default locale and a 24-hour clock, with the quoted-free Chinese
        // prefix kept as literal text.
        val format =
            SimpleDateFormat(if (checkIn) "已签到(HH:mm:ss)" else "已签退(HH:mm:ss)")
        return format.format(t)
    }

    fun showCurrentLocation(location: AMapLocation?) {
        textViewCurrentAddress?.text = location?.address ?: ""
        // A null result hides the region layout and leaves both labels unchanged. True hides the
        // relocation button, and false shows it.
        val inRegion = isValidLocation(location)
        checkRegionLayout?.show(inRegion != null)

        if (inRegion != null) {
            tvInRegion?.let {
                it.showDefaultOrHint(inRegion)
                it.isEnabled = inRegion
            }
            tvRelocation?.visibility = if (inRegion) View.GONE else View.VISIBLE
        }
    }

    /**
     * 返回null代表未知。
     */
    open fun isValidLocation(location: AMapLocation?): Boolean? {
        return null
    }

    fun updateBandedUDID() {
        val setting = DefaultInputSetting.Builder()
            .hint(App.getUniqueDeviceId())
            .canEmpty(true)
            .build()
        // An empty answer is allowed and stores the current device id, which is the same value
        // shown as the hint.
        helper.showDefaultInputDialog(context, setting, true) { content ->
            User.instance.bandedUniqueDeviceId = content.ifEmpty { App.getUniqueDeviceId() }
            Toast.makeText(context, "update bandedUniqueDeviceId", Toast.LENGTH_SHORT).show()
        }
    }
}

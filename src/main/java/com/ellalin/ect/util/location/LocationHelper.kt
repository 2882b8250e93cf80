/*
 * Wraps one AMap location client in a single shared instance that hands out one-shot location
 * results. peekLocation either answers from a recent cached fix or queues the callback and starts
 * the client. The listener caches and time-stamps each fix, then passes it to every queued
 * callback and drops it. A timer stops the client once no request has come in for over a minute,
 * and the next request starts it again. The companion also checks whether location providers are
 * off and offers to open the system settings.
 */
package com.ellalin.ect.util.location

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.ellalin.ect.App
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

//定位工具类
class LocationHelper private constructor(context: Context) {
    /**
     * Client update interval in milliseconds, also used for cache freshness in peekLocation (three
     * intervals, 4500 ms).
     */
    private val GSP_INTERVAL = 1500L
    private val locationClient: AMapLocationClient = AMapLocationClient(context.applicationContext)
    private var timer:Timer? = null
    /**
     * Time of the most recent startLocation call, which the idle timer compares against.
     */
    private var lastTime:Long = 0


    companion object {
        private var locationHelper: LocationHelper? = null

        @JvmStatic
        fun getInstance(context: Context): LocationHelper {
            if (locationHelper == null) {
                locationHelper = LocationHelper(context)
            }
            return locationHelper!!
        }

        /**
         * 判断GPS是否关闭
         */
        private fun isGpsClosed(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

            return if (locationManager != null) {
                val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                // Closed only when both the GPS and network providers are disabled; either one
                // alone counts as open.
                return !(gps || network)

            } else{
                true
            }
        }

        fun checkOpenGps(context: Context){
            if(isGpsClosed(context)){
                openGPS(context)
            }
        }

        private fun openGPS(context: Context){
            // On confirm, opens the system location source settings; cancel does nothing.
            App.helper.showDefaultConfirmDialog(context,"请开启定位！","去开启","取消",false){ok ->
                if(ok){
                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }

        }
    }

    private var _lastKnownLocation: AMapLocation? = null

    init {
        locationClient.setLocationOption(locationOption)

        locationClient.setLocationListener {
            _lastKnownLocation = it
            // Replaces the fix time with the local receive time, so peekLocation measures cache
            // age from delivery.
            it?.time = System.currentTimeMillis()
            if (callbacks.isNotEmpty()) {
                Log.i("TAG", "onLocationChanged callbacks:${callbacks.size}, currentThreadId:${Thread.currentThread().id}")
                // Iterates over a copy so that removing from callbacks does not break the loop;
                // callbacks added during dispatch wait for the next fix.
                val iterator = ArrayList(callbacks).iterator()
                while (iterator.hasNext()) {
                    val callback = iterator.next()
                    // Removed before it is called, so each callback runs for only one fix.
                    callbacks.remove(callback)
                    callback(it)
                }
            }
        }
    }

    private val callbacks = ArrayList<(AMapLocation) -> Unit>()

    private var start = false

    private val locationOption: AMapLocationClientOption
        get() {
            // Built fresh on each read and read only once, in init.
            val mOption = AMapLocationClientOption()
            mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
            mOption.isGpsFirst = true//设置是否优先返回GPS定位结果
            mOption.httpTimeOut = (1000 * 30).toLong()//设置网络请求超时时间
            mOption.interval = GSP_INTERVAL//设置定位间隔,单位毫秒
            mOption.isNeedAddress = false//设置是否返回地址信息
            mOption.isOnceLocationLatest = false
            mOption.isSensorEnable = true//设置是否使用传感器
            return mOption
        }



    /*
    * realTime 是否需要实时的
    * callback 得到结果的回调
    */
    fun peekLocation(realTime: Boolean, callback: (AMapLocation) -> Unit) {
        // Example: a fix received at 10000 ms is reused at 13000 ms (age 3000 < 4500) but not at
        // 15000 ms.
        if (!realTime && _lastKnownLocation != null && System.currentTimeMillis() - _lastKnownLocation!!.time < GSP_INTERVAL*3) {
            callback(_lastKnownLocation!!)
            Log.i("TAG", "peekLocation buffer")
        } else {
            callbacks.add(callback)

            startLocation()
        }
    }

    /**
     * 返回最近一次定位到的位置
     */
    val lastKnownLocation: AMapLocation?
        get() = _lastKnownLocation



    @Synchronized
    private fun startLocation() {
        Log.i("TAG", "try startLocation callbacks:${callbacks.size}" + " currentThreadId:${Thread.currentThread().id}")
        //启动定位
        lastTime = System.currentTimeMillis()
        // Repeated calls only refresh lastTime; the client and timer start once, until
        // stopLocation resets start.
        if (!start) {
            locationClient.startLocation()
            Log.i("TAG", "startLocation")
            start = true

            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(this@LocationHelper) {
                        // The timer fires every 60 s from start. A request at 30 s keeps the 60 s
                        // tick (gap 30 s) from stopping, so the stop comes at the 120 s tick.
                        if(System.currentTimeMillis() - lastTime> 60000){
                            Log.i("TAG", "stopLocation by timer, currentThreadId:${Thread.currentThread().id}")
                            stopLocation()
                        }
                    }
                }
            }, 1000*60L ,1000*60L)

        }
    }

    private fun stopLocation() {
        Log.i("TAG", "stopLocation" + ", callbacks:" + callbacks.size)
        locationClient.stopLocation()//停止定位
        start = false
        // A cancelled Timer cannot be rescheduled, which is why startLocation creates a new one on
        // each start.
        timer?.cancel()
    }
}

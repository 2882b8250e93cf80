/*
 * Builds and configures the app's Retrofit access. The OkHttp client has 60-second timeouts, and
 * its interceptor adds auth, location, device and app headers to each request; the Gson converter
 * uses the shared adapters. The companion's init creates the instance, applies any server saved in
 * preferences, publishes the proxy as api and then derives the image host. updateServer later
 * saves and applies a new server, then refreshes the image host and the log user. getImageFullUrl
 * and urltail convert between server image paths and full URLs through IMAGE_HOST3, and the order
 * and stock methods build h5 page URLs whose host depends on isRelease().
 */
package com.ellalin.ect.net

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.garrolia.apiholder.ApiHolderUtil
import com.garrolia.apiholder.getBaseUrl
import com.garrolia.debugutil.data.TestConfig
import com.garrolia.remotelog.RemoteLog
import com.garrolia.xintent.GsonUTCDateAdapter
import com.garrolia.xintent.json.StringBooleanDeserializer
import com.garrolia.xpreference.XPreferences
import com.google.gson.GsonBuilder
import com.ellalin.ect.App
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.data.KeySetting.AppSetting
import com.ellalin.ect.data.User
import com.ellalin.ect.util.location.LocationHelper

import java.net.URL
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.converter.gson.GsonConverterFactory

class ApiUtil(private val context: Context) : ApiHolderUtil<ApiHolder>(ApiHolder::class, false) {
    /**
     * Source of the last known position, which is sent as the lat and lng headers.
     */
    private val locationHelper = LocationHelper.getInstance(context)
    private val authorization = "Authorization"
    /**
     * Sent as request headers on every call by loadHeaders, replacing any header of the same name
     * that the request carried.
     */
    private val APP_INFO = mapOf(
            "APP" to "ECT",
            "APP_VERSION_NAME" to BuildConfig.VERSION_NAME,
            "APP_VERSION_CODE" to BuildConfig.VERSION_CODE.toString(),
            "BUILD_TYPE" to BuildConfig.BUILD_TYPE,
            "GIT_REVISION" to BuildConfig.GIT_REVISION,
            "OS" to "ANDROID",
            "OS_MODEL" to Build.MODEL,
            "OS_SDK_INT" to Build.VERSION.SDK_INT.toString(),
            "OS_RELEASE" to Build.VERSION.RELEASE)
    private val TAG = ApiUtil::class.simpleName!!

    fun updateServer(context: Context, testServer: TestConfig) {
        // Saved first, so init applies the same server on the next start.
        XPreferences.put(context, AppSetting.domain, testServer)
        // value must be non-null, or the !! throws after the preference has already been saved.
        updateApi(VAS3_SERVER, testServer.value!!)
        // Runs after updateApi, so the image host is derived from the base URL as it stands after
        // the change.
        updateImageHost()
        updateLogUser(context)
    }


    /**
     * Prefers the server saved by updateServer; otherwise it describes the root API's own base
     * URL, labelled "Release".
     */
    fun getUsingTestServer(): TestConfig {
        return XPreferences.get(context, AppSetting.domain, TestConfig::class.java)
                ?: TestConfig(getBaseUrl(getRootApi().java)!!.value, "Release")
    }

    override fun getClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)

        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                var lat = null as Double?
                var lng = null as Double?

                if (hasNoLatlngHeader(request)) {
                    // Location is looked up only when the request has neither coordinate header,
                    // so a request carrying only "lat" keeps it and gets no "lng".
                    val location = locationHelper.lastKnownLocation
                    // With no known location, both values stay null and loadHeaders adds no
                    // coordinates.
                    location?.run {
                        lat = location.latitude
                        lng = location.longitude
                    }
                }

                val request1 = loadHeaders(request, lat, lng)
                // Logs the final URL of each request at info level.
                Log.i(TAG, request1.url.toString())
                return chain.proceed(request1)
            }
        })

        return builder.build()
    }

    override fun getGsonConverterFactory(): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }


    private fun hasNoLatlngHeader(request: Request): Boolean = request.header("lat") == null && request.header("lng") == null


    /**
     * 加载请求头
     */
    private fun loadHeaders(request: Request, lat: Double?, lng: Double?): Request {
        val builder = request.newBuilder()

        // An Authorization header set by the caller is kept; otherwise the stored token is sent,
        // or an empty value when none is stored.
        if (request.header(authorization) == null)
            builder.header(authorization, User.it.getAccessToken() ?: "")

        if (lat != null)
            builder.header("lat", lat.toString())
        if (lng != null)
            builder.header("lng", lng.toString())
        // OkHttp's header() replaces any existing value, so UUID always carries this device's id.
        val uniqueDeviceId = App.getUniqueDeviceId()
        builder.header("UUID", uniqueDeviceId)

        for (key in APP_INFO.keys)
            builder.header(key, APP_INFO.getValue(key))

        return builder.build()
    }

    private fun updateImageHost() {
        val url = getBaseUrl(getRootApi(), false)
        val server = URL(VAS3_SERVER)
        // If the root base URL has the same host as VAS3_SERVER, images use its protocol, host and
        // port plus /image/; any other host keeps its protocol but uses port 10000.
        IMAGE_HOST3 = if (url.host == server.host) "${url.protocol}://${url.host}:${url.port}/image/"
        else "${url.protocol}://${url.host}:10000/image/"
    }

    /**
     * 安装单添加
     */
    fun getUrlOfCreateInstallOrder(): String = getOrderUrl("installOrderList")

    /**
     * 订单查询
     */
    fun getUrlOfOrderQuery(): String = getOrderUrl("customsQuery")

    /**
     * 维修单添加
     */
    fun getUrlOfCreateFixOrder(): String = getOrderUrl("repairOrderList")

    /**
     * 服务单添加
     */
    fun getUrlOfOrderSupplement(): String = getOrderUrl("orderNewUpdate")

    /**
     * 服务单详情
     */
    fun getOrderDetailUrl(orderId: Int): String =
            getOrderUrl("orderDetail", "id=$orderId")

    /**
     * 历史订单
     */
    fun getHistoryOrderUrl(vid: Int): String =
            getOrderUrl("historyOrder", "vehicleid=$vid")

    /**
     * 分派订单
     */
    fun getAssignOrderUrl(taskid: Int, orderid: Int, isNew: Boolean, dispatch: Boolean) =
            getOrderUrl(if (isNew) "assignOrder" else "assignRpOrder",
                    "taskid=$taskid&orderid=$orderid&flow=${if (dispatch) 1 else 2}")

    /**
     * @param cate 订单种类
     * @param query 其他参数  举例 id=1
     */
    private fun getOrderUrl(cate: String, query: String? = null) =
            if (query == null)
                "${if (isRelease()) "http://h5.api-server.example" else "http://apk.api-server.example:10002"}#/$cate?os=app&showTitle=false"
            else
                "${if (isRelease()) "http://h5.api-server.example" else "http://apk.api-server.example:10002"}#/$cate?os=app&showTitle=false&$query"


    /**
     * 库存统计
     */
    fun getStockStatistics(): String {
        // Like the order page URLs, picks the release or test host by isRelease().
        return if (isRelease()) "http://www.api-server.example/#/h5" else "http://apk.api-server.example:10002/#/h5"
    }


    /**
     * Same fallback as in loadHeaders: an empty string when no token is stored.
     */
    private fun getToken(): String = User.it.getAccessToken() ?: ""

    companion object {
        /**
         * Set by init; reading it before init runs throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var api: ApiHolder
        /**
         * Empty until updateImageHost runs; until then getImageFullUrl returns the tails without a
         * prefix, and urltail returns URLs unchanged.
         */
        private var IMAGE_HOST3 = ""
        /**
         * Registers the date and string-boolean adapters before create(); getGsonConverterFactory
         * hands this same instance to Retrofit.
         */
        val gson = GsonBuilder().run {
            GsonUTCDateAdapter.registerTypeAdapter(this)
            StringBooleanDeserializer.registerTypeAdapter(this)
            create()
        }

        @JvmStatic
        fun init(context: Context): ApiUtil {
            val util = ApiUtil(context)
            // A server saved by updateServer is in force from the start.
            XPreferences.get(context, AppSetting.domain, TestConfig::class.java)?.let { util.updateApi(VAS3_SERVER, it.value!!) }
            // getApi runs after the saved server is applied, so the published proxy uses that
            // server; updateImageHost follows for the same reason.
            api = util.getApi()
            util.updateImageHost()
            return util
        }

        @JvmStatic
        fun updateLogUser(context: Context) {
            // A saved phone preference takes precedence over the logged-in user's mobile.
            val userName = XPreferences.get(context, AppSetting.phone, String::class.java)
                    ?: User.it.getMobile()
            RemoteLog.setUser(userName)
        }

        /**
         * 获取图片完整路径
         * @param tail 从服务器返回的url
         * @return 可直接加载的完整图片路径
         */
        @JvmStatic
        fun getImageFullUrl(tail: String?): String {
            // TextUtils.isEmpty is true for null, so the !! below never sees null.
            if (TextUtils.isEmpty(tail))
                return ""
            // Absolute URLs pass through unchanged.
            if (tail!!.startsWith("http"))
                return tail

            // Either branch adds the IMAGE_HOST3 prefix and turns backslashes into slashes, so
            // "a\b.jpg" becomes IMAGE_HOST3 + "a/b.jpg".
            return if (tail.startsWith("VAS3")) {
                IMAGE_HOST3 + tail.replace('\\', '/')
            } else {
                IMAGE_HOST3 + tail.replace('\\', '/')
            }
        }

        fun urltail(url: String?): String? {
            // Reverses getImageFullUrl for URLs under IMAGE_HOST3, so IMAGE_HOST3 + "a/b.jpg"
            // gives "a/b.jpg"; null and other URLs come back unchanged.
            if (url != null && url.startsWith(IMAGE_HOST3))
                return url.substring(IMAGE_HOST3.length)
            else
                return url
        }

        private fun isRelease(context: Context): Boolean {
            // Reads the release flag from the app's ApiUtil instance.
            return App.getInstance(context).apiUtil.isRelease()
        }
    }
}

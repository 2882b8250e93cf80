package com.garrolia.apiholder

import android.util.Log
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.net.URL
import kotlin.reflect.KClass

/**
 * One proxy for the joined interface T: each method goes to the @BaseUrl (value + append) of the
 * interface that declares it. After updateApi, every request, absolute URLs included, goes to the
 * scheme, host and port of the new server.
 */
abstract class ApiHolderUtil<T : Any>(private val apiClass: KClass<T>, private val debug: Boolean) {
    private var server: HttpUrl? = null
    private var api: T? = null

    open fun getClient(): OkHttpClient = OkHttpClient()

    open fun getGsonConverterFactory(): GsonConverterFactory = GsonConverterFactory.create()

    fun getApi(): T = api ?: createApi().also { api = it }

    /**
     * The interface whose @BaseUrl has rootApi, else T.
     */
    fun getRootApi(): KClass<*> = apiInterfaces(apiClass.java).firstOrNull { getBaseUrl(it)?.rootApi == true }?.kotlin ?: apiClass

    fun isRelease(): Boolean = server == null || server == domain(getBaseUrl(getRootApi().java)!!.value)

    /**
     * From now on every request goes to the scheme, host and port of newServer; back to the URLs of
     * the code when they are those of server.
     */
    fun updateApi(server: String, newServer: String) {
        val domain = domain(newServer)
        this.server = if (domain == domain(server)) null else domain
    }

    /**
     * scheme://host:port in use for the api.
     */
    fun getUsingDomain(api: KClass<*>): String {
        val url = server ?: baseUrl(api.java).toHttpUrl()
        return "${url.scheme}://${url.host}:${url.port}"
    }

    /**
     * The base URL in use for the api, with or without its append.
     */
    fun getBaseUrl(api: KClass<*>, withAppend: Boolean): URL {
        val annotation = getBaseUrl(api.java)!!
        val url = (if (withAppend) baseUrl(api.java) else annotation.value).toHttpUrl()
        return redirect(url).toUrl()
    }

    private fun createApi(): T {
        val client = getClient().newBuilder().apply {
            interceptors().add(0, Interceptor { chain -> chain.proceed(chain.request().newBuilder().url(redirect(chain.request().url)).build()) })
        }.build()
        val services = apiInterfaces(apiClass.java).associateWith { api ->
            Retrofit.Builder()
                .baseUrl(baseUrl(api))
                .client(client)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(api)
        }
        val handler = InvocationHandler { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                return@InvocationHandler when (method.name) {
                    "equals" -> proxy === args!![0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> apiClass.java.name
                }
            }
            if (debug) Log.d("ApiHolderUtil", "${method.declaringClass.simpleName}.${method.name}")
            try {
                method.invoke(services.getValue(method.declaringClass), *(args ?: arrayOf()))
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        return apiClass.java.cast(Proxy.newProxyInstance(apiClass.java.classLoader, arrayOf(apiClass.java), handler))!!
    }

    private fun redirect(url: HttpUrl): HttpUrl {
        val server = server ?: return url
        return url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
    }

    /**
     * value + append of the api's @BaseUrl, or of the root api's when it has none.
     */
    private fun baseUrl(api: Class<*>): String {
        val annotation = getBaseUrl(api) ?: getBaseUrl(getRootApi().java)!!
        val url = annotation.value + annotation.append
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun domain(url: String): HttpUrl = url.toHttpUrl().newBuilder().encodedPath("/").query(null).build()

    /**
     * The interfaces that declare methods: T and all it extends.
     */
    private fun apiInterfaces(api: Class<*>): Set<Class<*>> =
        linkedSetOf(api).apply { api.interfaces.forEach { addAll(apiInterfaces(it)) } }
}

fun getBaseUrl(api: Class<*>): BaseUrl? = api.getAnnotation(BaseUrl::class.java)

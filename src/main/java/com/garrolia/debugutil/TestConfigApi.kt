package com.garrolia.debugutil

import com.garrolia.apiholder.BaseUrl
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The test configurations of an app: the servers and the test users.
 */
@BaseUrl(value = "https://config.api-server.example/", append = "1.1")
interface TestConfigApi {
    /**
     * @param where a ConfigRequest as JSON; answers a ConfigResponse
     */
    @GET("classes/TestConfig")
    fun fetchTestConfigs(@Query("where") where: String): Observable<JsonObject>
}

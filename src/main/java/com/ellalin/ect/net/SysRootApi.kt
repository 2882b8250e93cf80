/*
 * Holds the login, version-check and hot-fix patch-user calls. login3 returns UserV3 directly, and
 * fetchPatchUsers returns a bare list, so neither is wrapped in Response3.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.garrolia.hotfix.updater.PatchUser
import com.ellalin.ect.data.AppVersion
import com.ellalin.ect.data.base.UserV3
import com.ellalin.ect.net.data.Response3
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

@BaseUrl(value = "https://www.service-host.example:9101/vasms-ect/", rootApi = true)
interface SysRootApi {
    /**
     * The Authorization header comes from the loginType argument rather than from a stored token.
     */
    @POST("auth/oauth/token?grant_type=password")
    fun login3(@Query("username") user: String, @Query("password") aesPassword: String, @Header("Authorization") loginType: String): Observable<UserV3>

    /**
     * In Retrofit an absolute URL bypasses the base URL, and each of these two calls sends the
     * fixed Authorization value none.
     */
    @Headers("Authorization:none")
    @GET("https://www.service-host.example:9101/vasms-ect/admin/versioninfo/get")
    fun checkVersion(@Query("packagename") packageName: String, @Query("versiontype") versionType: Int ): Observable<Response3<AppVersion>>

    @Headers("Authorization:none")
    @GET("https://gitee.com/sample-dev/util/raw/master/ECT.json")
    fun fetchPatchUsers(): Observable<List<PatchUser>>
}

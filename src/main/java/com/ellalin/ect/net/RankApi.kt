package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.data.statistics.RankingInstallationData
import com.ellalin.ect.data.statistics.RankingResponse
import com.ellalin.ect.data.statistics.RankingStorage
import com.ellalin.ect.data.statistics.RankingTimeEfficiencyData
import com.ellalin.ect.data.statistics.RankingTodoTask
import com.ellalin.ect.net.data.Response3
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * This annotation has no append value, so the paths below start with their own module segment,
 * such as business/ or sto/.
 */
@BaseUrl(
        value = "https://www.backend.example:9101/vasms-ect/"
)
interface RankApi {

    /**
     * @param params 接口要求传递的域查询 key = “domSearch[]”
     * @param isAll 0-我管辖人员，1-全部
     */
    @GET("sto/stoStat/query/getOveroutRanking?limit=100&page=1")
    fun getRankingOfOverout(@QueryMap params: Map<String, String>, @Query("isall") isAll: Int): Observable<RankingStorage.RankingResponse>

    /**
     * @param params 接口要求传递的域查询 key = “domSearch[]”
     */
    @GET("business/rankingList/installect?order=desc&limit=100&page=1&status=0")
    fun getRankingOfTodo(@QueryMap params: Map<String, String>): Observable<RankingResponse<RankingTodoTask>>

    /**
     * @param params 接口要求传递的域查询 key = “domSearch[]”
     */
    @GET("business/rankingList/installect?order=desc&limit=100&page=1")
    fun getRankingList(@QueryMap params: Map<String, String>): Observable<RankingResponse<RankingInstallationData>>

    /**
     * @param params 接口要求传递的域查询 key = “domSearch[]”
     */
    @GET("business/rankingList/timeect?order=asc&limit=100&page=1")
    fun getTimeEfficiency(@QueryMap params: Map<String, String>): Observable<RankingResponse<RankingTimeEfficiencyData>>

    /**
     * This call takes no parameters and returns the storage group names as a plain string array.
     */
    @GET("sto/stoStat/query/getStorageGroup")
    fun fetchStorageGroup(): Observable<Response3<Array<String>>>
}

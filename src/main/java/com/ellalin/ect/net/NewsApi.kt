/*
 * Retrofit endpoints for news: a paged list that takes the page size and page index as query
 * parameters, and one news item loaded by putting its id into the path. Both return RxJava
 * Observables of response wrappers.
 */
package com.ellalin.ect.net

import com.garrolia.apiholder.BaseUrl
import com.ellalin.ect.data.news.News
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.net.data.Response3
import com.ellalin.lib.data.NewsDetail
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

@BaseUrl(
        value = "https://www.backend.example:9101/vasms-ect/", append = "admindept"
)
interface NewsApi {
    /**
     * 首页新闻
     */
    @GET("artRecord/page")
    fun fetchNews(@Query("limit") showCount: Int, @Query("page") pageIndex: Int): Observable<PagedResponse3<News>>

    /**
     * 新闻详情
     */
    @GET("artRecord/{id}")
    fun fetchNewsDetail(@Path("id") newsId: Int): Observable<Response3<NewsDetail>>
}

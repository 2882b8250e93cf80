/*
 * Supplies the app-specific parts of the shared news list helper: full image URLs come from
 * ApiUtil, a click opens a detail screen, and news loads in pages of ten. The last fetched page is
 * kept in datas, so onRefresh must finish before onLoadMore can ask for a following page.
 */
package com.ellalin.ect.util.home

import android.content.Context
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.XIntent
import com.ellalin.ect.activity.home.NewsDetailActivity
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.data.PagedData3
import com.ellalin.lib.data.INews
import com.ellalin.lib.util.NewsUtil

class MyNewsUtil:NewsUtil() {
    /**
     * Must be called before any click, since onNewsClick dereferences context with !!.
     */
    fun setContext(context: Context){
        this.context = context
    }

    override fun getImageFullUrl(imageUrlTail: String?): String {
        return ApiUtil.getImageFullUrl(imageUrlTail)
    }

    override fun onNewsClick(news: INews) {
        XIntent.startActivity(context!!,NewsDetailActivity::class.java,news.id)
    }

    private var datas : PagedData3<out INews>? = null
    private val PAGE_SIZE = 10

    override fun onRefresh() {
        ApiUtil.api.fetchNews(PAGE_SIZE,1)
                .subscribeXBuilder(context)
                .progress({ null })
                .response {
                    datas = it.data
                    onGetRefreshData(datas?.datas)
                }
    }

    override fun onLoadMore() {
        // If no refresh has finished yet (datas is null) or there are no more pages,
        // onGetLoadMoreData gets null and the load ends. Otherwise page 1 is followed by page 2,
        // and so on.
        if(datas ?.hasMoreData() == true){
            ApiUtil.api.fetchNews(PAGE_SIZE,datas!!.currentPage + 1)
                    .subscribeXBuilder(context)
                    .progress({ null })
                    .response{
                        datas = it.data
                        onGetLoadMoreData(datas?.datas)
                    }
        }else{
            onGetLoadMoreData(null)
        }
    }
}

/*
 * Data source whose page fetch is supplied as a function instead of a subclass. fetchData forwards
 * pageSize, page and keyword unchanged to dataApi, so any call with that shape can back a paged
 * list.
 */
package com.ellalin.ect.adapter.paging

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.ellalin.ect.net.data.PagedResponse3
import io.reactivex.Observable

open class PageDataSource<T : Any>(context: Context, result: MutableLiveData<ResultBean>, keyword:()->String,private val dataApi:(pageSize: Int, page: Int, keyword: String)->Observable<out PagedResponse3<out T>>): IPageKeyedDataSource<T>(context, result,keyword) {
    override fun fetchData(pageSize: Int, page: Int, keyword: String):Observable<out PagedResponse3<out T>> {
        return dataApi.invoke(pageSize, page, keyword)
    }
}

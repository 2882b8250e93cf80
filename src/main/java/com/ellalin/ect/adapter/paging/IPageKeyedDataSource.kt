/*
 * Loads pages keyed by a 1-based page number from fetchData and posts each load's progress to the
 * shared result LiveData, with isInit true only for the initial load. When a load fails, the
 * source stores a closure that repeats that exact request, and retry runs it once. refresh
 * invalidates the source, so paging builds a new one that starts again at page 1.
 */
package com.ellalin.ect.adapter.paging

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.ellalin.ect.net.data.PagedResponse3
import io.reactivex.Observable

/**
 * 分页数据源
 * */
abstract class IPageKeyedDataSource<T : Any>(val context: Context, private val result:MutableLiveData<ResultBean>, private val keyword:()->String) : PageKeyedDataSource<Int, T>(), IDataSource {


    /**
     * Holds only the latest failed load. It is cleared before running, so a second retry() does
     * nothing unless the rerun fails again and stores a new closure.
     */
    private var retry: (() -> Unit)? = null

    override fun refresh() {
        invalidate()
    }

    override fun retry() {
        retry?.let { retry = null; it.invoke() }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        result.postValue(ResultBean(true, LoadingState.Loading))
        // The initial load always fetches page 1, with a size of 10 under BaseViewModel's config,
        // and reads the keyword at this moment.
        fetchData(params.requestedLoadSize, 1,  keyword.invoke()).subscribeXBuilder(context).failed {
            retry = { loadInitial(params, callback) }
            result.postValue(ResultBean(true, LoadingState.Failed,it))
            true
        }.response {
            result.postValue(ResultBean(true, LoadingState.getState(it)))
            // No previous key, since page 1 comes first. The next key is 2 if more data exists,
            // and null stops further loads.
            callback.onResult(it.data.datas, null, next(1, it))
        }
    }


    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        result.postValue(ResultBean(false, LoadingState.Loading))
        // params.key is the page number produced by next(), for example 2 after the first page.
        fetchData(params.requestedLoadSize, params.key, keyword.invoke()).subscribeXBuilder(context).failed {
            retry = { loadAfter(params, callback) }
            result.postValue(ResultBean(false, LoadingState.Failed,it))
            true
        }.response {
            result.postValue(ResultBean(false, LoadingState.getState(it)))
            callback.onResult(it.data.datas, next(params.key, it))
        }
    }

    abstract fun fetchData(pageSize: Int, page: Int, keyword: String): Observable<out PagedResponse3<out T>>

    //还有更多数据时返回下一页，否则为 null
    private fun next(page: Int, data: PagedResponse3<*>): Int? {
        // For example, page 2 with more data gives 3. A page without more data gives null, and
        // paging then stops calling loadAfter.
        return if (data.data.hasMoreData()) page + 1 else null
    }
}

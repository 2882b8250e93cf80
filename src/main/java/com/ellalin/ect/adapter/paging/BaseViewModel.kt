/*
 * Drives a paged RecyclerView list: the factory asks the subclass for a fresh data source whenever
 * paging needs one, LivePagedListBuilder turns those sources into a LiveData of PagedLists, and
 * initPaging binds both that LiveData and the shared result LiveData to an activity's views. Data
 * sources post ResultBean states to result. Initial-load states drive the swipe-refresh spinner,
 * the empty view and error handling, while later-page states go to the adapter's footer. refresh
 * and retry forward to the most recently created source, so they do nothing until the factory has
 * built one.
 */
package com.ellalin.ect.adapter.paging

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.IError
import com.garrolia.xintent.layoutManagerOfLinearVNotPredictive
import com.ellalin.ect.R
import com.ellalin.ect.net.RxUtil

abstract class BaseViewModel<T : IDiff<T>>(application: Application) : AndroidViewModel(application) {
    /**
     * Used both as the initial load hint and the page size, so the first request and every later
     * page each ask for 10 items.
     */
    private val pageSize = 10

    /**
     * Data sources read this through a lambda at each load, so a new value only takes effect on
     * the next load, for example after refresh().
     */
    var keyword:String=""

    private val config = PagedList.Config.Builder()
        .setInitialLoadSizeHint(pageSize)
        .setPageSize(pageSize)
        .build()

    // 加载状态，供页面观察
    val result = MutableLiveData<ResultBean>()

    /**
     * Paging calls create() for the first load and again after every invalidation, so each refresh
     * yields a new source and dataSource is repointed to it.
     */
    private val dataSourceFactory = object : DataSource.Factory<Int, T>() {
        override fun create(): DataSource<Int, T> {
            //创建数据源
            return createDataSource(this@BaseViewModel, result).apply {
                this@BaseViewModel.dataSource = this as IDataSource
            }
        }
    }

    private var dataSource: IDataSource? = null

    //创建LiveData实例
    private val livePagedList = LivePagedListBuilder(dataSourceFactory, config).build()

    /**
     * The returned source must also implement IDataSource, otherwise the cast in the factory
     * throws ClassCastException.
     */
    internal abstract fun createDataSource(vm: BaseViewModel<T>, result: MutableLiveData<ResultBean>): DataSource<Int, T>



    /**
     * With IPageKeyedDataSource this invalidates the current source, so a new one is created and
     * the list reloads from page 1.
     */
    fun refresh() {
        dataSource?.refresh()
    }

    fun retry() {
        dataSource?.retry()
    }

    /**
     * The activity layout must contain recyclerView and swipeRefreshLayout, otherwise their first
     * use throws. Each call adds new observers, so call it once per activity.
     */
    fun initPaging(activity: AppCompatActivity, adapter: PagedListAdapterS<out IViewHolder<T>, T>) {
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val swipeRefreshLayout = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        recyclerView.adapter = adapter
        recyclerView.layoutManagerOfLinearVNotPredictive()

        result.observe(activity) {
            it?.run {
                // isInit separates initial-load states, which affect the whole screen, from
                // page-append states, which only affect the footer.
                if (isInit) {
                    if (loadingState==LoadingState.Empty){
                        recyclerView.post {
                            adapter.setEmptyView()
                        }
                    }

                    swipeRefreshLayout.post {
                        // The spinner stays on only while the state is Loading; Normal, Empty and
                        // Failed all hide it.
                        swipeRefreshLayout.isRefreshing = loadingState==LoadingState.Loading
                    }
                    if (loadingState.isFailed) {
                        // A failed initial state must carry an IError in msg, otherwise the forced
                        // cast throws.
                        RxUtil.defaultErrorHandler.onActivityError(activity, msg!! as IError)
                    }
                } else {
                    recyclerView.post {
                        adapter.setLoadingState(loadingState)
                    }
                }
            }
        }

        //观察 PagedList
        livePagedList.observe(activity) { pagedList: PagedList<T> ->
            adapter.submitList(pagedList)
        }

        // A swipe reloads the whole list from page 1 through refresh().
        swipeRefreshLayout.setOnRefreshListener {
            refresh()
        }
    }
}

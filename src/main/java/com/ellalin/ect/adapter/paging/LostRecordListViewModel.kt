/*
 * Paged list of lost records. Its data source fetches each page through ApiUtil's
 * fetchLosstDevices, passing the page size, the page number and this view model's keyword.
 */
package com.ellalin.ect.adapter.paging

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.ellalin.ect.data.stock.LostRecord
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.data.PagedResponse3
import io.reactivex.Observable

class LostRecordListViewModel(val app: Application) : BaseViewModel<LostRecord>(app) {
    class LostRecordDataSource(context: Context,result:MutableLiveData<ResultBean>,keyword: () -> String) : IPageKeyedDataSource<LostRecord>(context,result,keyword) {
        override fun fetchData(pageSize: Int, page: Int, keyword: String): Observable<PagedResponse3<LostRecord>> {
            return ApiUtil.api.fetchLosstDevices(pageSize, page,keyword)
        }
    }

    override fun createDataSource(vm: BaseViewModel<LostRecord>, result: MutableLiveData<ResultBean>): DataSource<Int, LostRecord> {
        // The keyword is passed as a lambda rather than a value, so each load reads the current
        // keyword. To search, set keyword and then call refresh().
        return LostRecordDataSource(app,result) {
            keyword
        }
    }
}

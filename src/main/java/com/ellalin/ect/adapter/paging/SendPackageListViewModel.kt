/*
 * Pages delivery records from the API, searching the view model's current keyword across a fixed
 * set of fields. Unlike the receive-package source, this response is passed on without converting
 * its items.
 */
package com.ellalin.ect.adapter.paging

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.ellalin.ect.data.base.DomSearch
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.data.PagedResponse3

import io.reactivex.Observable

class SendPackageListViewModel(val app: Application)
    : BaseViewModel<DeliveryRecord>(app) {

    override fun createDataSource(
        vm: BaseViewModel<DeliveryRecord>,
        result: MutableLiveData<ResultBean>
    ): DataSource<Int, DeliveryRecord> {

        // The lambda reads vm.keyword each time it is called, so each fetch sees the keyword
        // current at that moment.
        return ListDataSource(app, result) { vm.keyword }
    }

    class ListDataSource(
        context: Context,
        result: MutableLiveData<ResultBean>,
        keyword: () -> String
    ) : IPageKeyedDataSource<DeliveryRecord>(context, result, keyword) {
        /**
         * These are the field names the keyword is matched against, serialized with it through
         * toJson for each request.
         */
        private val domSearch= DomSearch().apply {
            select.addAll(listOf("batchno"
                , "fromemploreename"
                , "toemploreename"
                , "actiontypename"
                ,"deliverystatusname"
                ))
        }
        override fun fetchData(
            pageSize: Int,
            page: Int,
            keyword: String
        ): Observable<PagedResponse3<DeliveryRecord>> {
            return ApiUtil.api.fetchDeliveryRecords(pageSize, page,domSearch.toJson(keyword))
        }
    }

}

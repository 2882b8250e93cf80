/*
 * Pages receive-package records from the API, searching the view model's current keyword across a
 * fixed set of fields. The nested data source serializes the field list with the keyword into the
 * search JSON on every fetch. It converts each raw record in the response to a DeliveryRecord. It
 * returns the same response object, cast to the DeliveryRecord element type.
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
import com.ellalin.ect.util.JavaUtil

import io.reactivex.Observable

class ReceivePackageListViewModel(val app: Application)
    : BaseViewModel<DeliveryRecord>(app) {

    override fun createDataSource(
        vm: BaseViewModel<DeliveryRecord>,
        result: MutableLiveData<ResultBean>
    ): DataSource<Int, DeliveryRecord> {

        return ListDataSource(app, result) { vm.keyword }
    }

    class ListDataSource(
        context: Context,
        result: MutableLiveData<ResultBean>,
        keyword: () -> String
    ) : IPageKeyedDataSource<DeliveryRecord>(context, result, keyword) {
        /**
         * These are the field names the keyword is matched against, sent with it through toJson.
         */
        private val domSearch=DomSearch().apply {
            select.addAll(listOf("orderno"
                , "deliverycategoryname"
                , "fromstoname"
                , "deliverystatusname"))
        }

        override fun fetchData(
            pageSize: Int,
            page: Int,
            keyword: String
        ): Observable<PagedResponse3<DeliveryRecord>> {

            return ApiUtil.api.fetchReceivePackages(pageSize, page, domSearch.toJson(keyword))
                .map {
                    // The converted list is built before the original list is cleared. The
                    // original list is then refilled with it, so the response object can be reused
                    // and cast.
                    val list=
                        it.data.datas.map {i-> i.toDeliveryRecord() }
                    it.data.datas.clear()
                    JavaUtil.addAll(it.data.datas, list)
                    @Suppress("UNCHECKED_CAST")
                    it as PagedResponse3<DeliveryRecord>
                }
        }
    }

}

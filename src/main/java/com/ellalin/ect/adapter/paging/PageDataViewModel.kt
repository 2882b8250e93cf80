/*
 * Supplies a paged view model whose data source loads each page through the caller-supplied
 * function of page size, page number and keyword, reading the view model's current keyword through
 * a lambda.
 */
package com.ellalin.ect.adapter.paging

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.ellalin.ect.net.data.PagedResponse3

import io.reactivex.Observable

class PageDataViewModel<T : IDiff<T>>(
    val app: Application,
    private val dataApi: (pageSize: Int, pageNum: Int, keyword: String) -> Observable<out PagedResponse3<out T>>
) : BaseViewModel<T>(app) {

    override fun createDataSource(
        vm: BaseViewModel<T>,
        result: MutableLiveData<ResultBean>
    ): DataSource<Int, T> {

        // The keyword is read when the lambda is called, not when the source is built, so a later
        // keyword change reaches later fetches.
        return PageDataSource(app, result, { vm.keyword }, dataApi)
    }
}

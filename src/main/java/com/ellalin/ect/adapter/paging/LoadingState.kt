/*
 * States of a paged load, shared by view models, data sources and footer rows.
 */
package com.ellalin.ect.adapter.paging

import com.ellalin.ect.net.data.PagedResponse3

enum class LoadingState {
    Normal, //正常
    Loading, //加载中
    Failed, //失败
    NotMore, //没有更多
    Empty; //空数据
   val  isFailed:Boolean
       get() = this == Failed

    companion object{
        fun getState(data: PagedResponse3<*>):LoadingState{
            // Picks only Empty or Normal, by whether the response's page data is empty.
            return  if (data.data.isEmpty) Empty else Normal
        }
    }
}

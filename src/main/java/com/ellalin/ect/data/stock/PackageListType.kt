/*
 * Each list kind has a numeric code, a page title and the label for the counterpart field. That
 * label is receiver for sent records and sender for the other two kinds.
 */
package com.ellalin.ect.data.stock

import java.io.Serializable

//用于区分发货记录，收货记录，待确认收货
enum class PackageListType(val code:Int,val title:String,val hint:String) :Serializable{
    SEND(1,"发货记录","收货人"),
    RECEIVED(2,"收货记录","发货人"),
    NEED_CONFIRM(3,"待收货","发货人");

    val isNeedConfirm:Boolean get() = this==NEED_CONFIRM
}

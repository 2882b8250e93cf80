/*
 * Defines the app's function-menu entries as an enum that implements IMenuItem, and keeps badge
 * and checked state on each entry. Each constant either names an Activity class or holds a lambda,
 * and start dispatches to whichever is present after logging an analytics event. Enum constants
 * are singletons, so the badge fields are mutable state shared by every screen that shows the
 * item. updateWaitInventoryNum updates the stock counts and then posts STOCK on EventBus, so
 * subscribers can redraw its badge.
 */
package com.ellalin.ect.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.fennonia.menu.IMenuItem
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.EditAppActivity
import com.ellalin.ect.activity.checkin.ApplyCheckActivity
import com.ellalin.ect.activity.checkin.CheckInActivity
import com.ellalin.ect.activity.checkin.CorporateManageActivity
import com.ellalin.ect.activity.checkin.OutworkerCheckInHomeActivity
import com.ellalin.ect.activity.order.CreateOrderActivity
import com.ellalin.ect.activity.order.OrderListActivity
import com.ellalin.ect.activity.order.RankingListActivity
import com.ellalin.ect.activity.other.QrcodeMoneyActivity
import com.ellalin.ect.activity.stock.StockActivity
import com.ellalin.ect.activity.uorder.UOrderListActivity
import com.ellalin.ect.activity.user.UserInfoActivity
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.App
import com.ellalin.ect.util.AnalyticsUtil
import org.greenrobot.eventbus.EventBus

/**
 * The count and dot text are set before the post, so a subscriber that reads STOCK sees the new
 * values; null or zero clears dotTx and the badge falls back to the numeric count.
 */
fun updateWaitInventoryNum(num:Int?) {
    StockActivity.MenuAction.CHECK_INVENTORY.count = num
    // "i" marks pending inventory checks on the stock menu item
    FunctionItem.STOCK.dotTx = if (num != null && num != 0) "i" else null
    EventBus.getDefault().post(FunctionItem.STOCK)
}

/**
 * Each constant supplies exactly one of activityAction or runnableAction, and start checks
 * activityAction first.
 */
enum class FunctionItem(private val iconRes: Int, private val functionName: String,private val permission:String,private val activityAction: Class<out Activity>?, private val runnableAction: ((Context)->Unit)?) : IMenuItem {

    ORDER(R.drawable.function_item_2, "待办","doTasks",OrderListActivity::class.java, null),
    STOCK(R.drawable.function_item_3, "库存", "stock",null,{StockActivity.start(it)}),
    CHECK_IN(R.drawable.function_item_6,"签到","e_sign",null,{CheckInActivity.start(it)}),
    OUTWORKER_CHECK_IN(R.drawable.function_item_13, "外勤打卡","visitRecord",null,{OutworkerCheckInHomeActivity.start(it)}),
    APPLY_CHECK(R.drawable.function_item_12,"补卡申请","applyAttdRecord",null,{ApplyCheckActivity.start(it)}),
    CUSTOMER_MANAGE(R.drawable.function_item_14,"客户管理","customerManager",null,{CorporateManageActivity.start(it)}),
    CREATE_ORDER(R.drawable.function_item_9, "报单","declarationForm",CreateOrderActivity::class.java,null),
    /**
     * The order-query URL is fetched from apiUtil on each click, not when the enum is initialised.
     */
    QUERY_ORDER(R.drawable.function_item_9, "报单查询","OrderQuery",null,{val url=App.getInstance(it).apiUtil.getUrlOfOrderQuery();WebPageActivity.start(it,"报单查询",url);}),
    RANKING_LIST(R.drawable.function_item_ranklist, "排行榜","ranking_list",RankingListActivity::class.java,null),
    UORDER_LIST(R.drawable.function_item_uorder, "商品订单","goodsOrder",UOrderListActivity::class.java,null),
    QRCODE_MONEY(R.drawable.qrcode_money, "收款账号","receiving_account",QrcodeMoneyActivity::class.java,null),
    PERSONAL_DATA(R.drawable.personal_data, "个人资料","personal_data",null,{UserInfoActivity.start(it)}),
    RULE_BOOKS(R.drawable.rule_books, "规章制度","rules_and_regulations",null,{WebPageActivity.start(it,"规则制度","http://doc.corp.example/docs/gzzd/gzzd-1bvs0u2naaqmp")}),
    /**
     * MORE is the only constant for which isMore returns true.
     */
    MORE(R.drawable.function_item_5, "更多","",EditAppActivity::class.java, null);

    override fun start(context:Context){
        AnalyticsUtil.onEvent(context,"Function", functionName)
        if(activityAction!=null){
            // Launches the Activity with a plain Intent that carries no extras.
            context.startActivity(Intent(context, activityAction))
        }else if(runnableAction!=null){
            runnableAction.invoke(context)
        }else{
            // Only reached when both actions are null.
            Toast.makeText(context,"服务暂未开通",Toast.LENGTH_SHORT).show()
        }
    }
    override fun getPermissionId(): Int {
        // The permission string is turned into an id with String.hashCode, so the same string
        // always maps to the same id.
        return permission.hashCode()
    }
    override fun getName(): String {
        return functionName
    }
    override fun getIcon(): Int {
        return iconRes
    }

    /**
     * This value is shared process-wide because it lives on an enum constant.
     */
    private var number = 0
    override fun setDotNumber(number: Int) {
        this.number = number
    }

    var dotTx:String?=null
    override fun getDotText():String?{
        // dotTx takes precedence: for example, number 3 with no dotTx shows "3", while 0 or a
        // negative number shows no badge.
        return dotTx ?: if(number>0)number.toString() else null
    }
    override fun getDotNumber(): Int {
        return number
    }

    private var checked: Boolean = false
    override fun setChecked(checked: Boolean?) {
        // Callers must pass a non-null value, because the !! throws NullPointerException on null.
        this.checked = checked!!
    }

    override fun isChecked(): Boolean? {
        return checked
    }

    override fun isMore(): Boolean {
        return this == MORE
    }
}

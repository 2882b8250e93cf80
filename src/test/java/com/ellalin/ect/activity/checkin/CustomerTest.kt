package com.ellalin.ect.activity.checkin

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.data.KeySetting.UserSetting
import com.ellalin.ect.freshStatics
import com.ellalin.ect.tap
import com.ellalin.ect.tapRow
import com.garrolia.xpreference.XPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerTest {
    @Test
    fun browseCompanies() {
        val backend = AppRun.backend()
        try {
            AppRun.freshStatics()
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("客户管理") }
            XPreferences.put(AppRun.app, UserSetting.recentCorpIds, setOf(2))
            AppRun.tap(main, "客户管理")
            val c = AppRun.next(CorporateManageActivity::class.java)
            AppRun.waitUntil("recent") { AppRun.texts(c).contains("浦东分店") }
            println(AppRun.texts(c))
            AppRun.tap(c, "删除")
            AppRun.waitUntil("gone") { !AppRun.texts(c).contains("浦东分店") }
            AppRun.tap(c, "全部")
            AppRun.waitUntil("tree") { AppRun.texts(c).contains("上海汽车销售公司") }
            println(AppRun.texts(c))
            c.findViewById<ExpandableListView>(R.id.expandableListView).getChildAt(0).findViewById<View>(R.id.imageViewArrow).performClick()
            AppRun.waitUntil("child") { AppRun.texts(c).contains("浦东分店") }
            println(AppRun.texts(c))
            AppRun.tap(c, "浦东分店")
            val info = AppRun.next(CorporateInfoActivity::class.java)
            println(AppRun.texts(info))
        } finally {
            println("DBG " + AppRun.latestDialog()?.let { AppRun.texts(it.window!!.decorView) } + " " + AppRun.toast())
            backend.stop()
        }
    }

    private fun field(a: CorporateInfoActivity, index: Int) =
        (a.findViewById<android.view.ViewGroup>(R.id.contentLayout).getChildAt(index) as android.view.ViewGroup).getChildAt(2) as EditText

    @Test
    fun addCompany() {
        val backend = AppRun.backend()
        try {
            AppRun.freshStatics()
            val main = AppRun.login()
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("客户管理") }
            AppRun.tap(main, "客户管理")
            val c = AppRun.next(CorporateManageActivity::class.java)
            AppRun.tap(c, "新增")
            val info = AppRun.next(CorporateInfoActivity::class.java)
            println(AppRun.texts(info))
            field(info, 1).setText("闵行分店")
            field(info, 2).setText("021-60000000")
            field(info, 3).setText("上海市闵行区虹梅路300号")
            info.findViewById<View>(R.id.textViewParentCompany).performClick()
            val p = AppRun.next(CorporateManageActivity::class.java)
            println(AppRun.texts(p))
            AppRun.tap(p, "上海汽车销售公司")
            println(AppRun.texts(info))
            info.findViewById<View>(R.id.textViewCompanyType).performClick()
            val t = AppRun.next(SelectCompanyTypeActivity::class.java)
            AppRun.waitUntil("types") { AppRun.texts(t).contains("4S店") }
            println(AppRun.texts(t))
            AppRun.tap(t, "确定")
            println(AppRun.texts(info))
            info.findViewById<View>(R.id.buttonAdd).performClick()
            val add = AppRun.next(AddCustomerActivity::class.java)
            println(AppRun.texts(add))
            val row = add.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).getChildAt(0)
            val edits = mutableListOf<EditText>()
            fun collect(v: View) { if (v is EditText) edits += v else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
            collect(row)
            edits[0].setText("钱七")
            edits[1].setText("13700000002")
            row.findViewById<View>(R.id.textViewPosition).performClick()
            val pos = AppRun.next(SelectCustomerPositionActivity::class.java)
            AppRun.tapRow(pos.window.decorView, "销售顾问")
            println(AppRun.texts(add))
            AppRun.tap(add, "确定")
            println(AppRun.texts(info))
            AppRun.tap(info, "保存")
            AppRun.waitUntil("saved") { backend.state["corporates"].size == 3 }
            println(backend.state["corporates"].last())
            println(backend.state["customers"])
        } finally {
            println("DBG " + AppRun.latestDialog()?.let { AppRun.texts(it.window!!.decorView) } + " " + AppRun.toast())
            backend.stop()
        }
    }
}

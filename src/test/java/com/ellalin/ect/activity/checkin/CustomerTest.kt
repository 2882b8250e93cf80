package com.ellalin.ect.activity.checkin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import backend.obj
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.back
import com.ellalin.ect.data.KeySetting.UserSetting
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.tapRow
import com.ellalin.ect.withBackend
import com.garrolia.xpreference.XPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Customer companies (recent, tree, search, pick), view and add a company, add and pick contacts. */
@RunWith(RobolectricTestRunner::class)
class CustomerTest {
    /** The menu item 客户管理 on the main screen. */
    private fun manage(main: Activity): CorporateManageActivity {
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("客户管理") }
        AppRun.tap(main, "客户管理")
        return AppRun.next(CorporateManageActivity::class.java)
    }

    private fun shows(a: Activity, vararg text: String) = AppRun.waitUntil("${text.toList()}") { AppRun.texts(a).containsAll(text.toList()) }

    /** The arrow of the tree's row [i]: a group's expands it, a child's lists its own children. */
    private fun expand(c: CorporateManageActivity, i: Int) =
        c.findViewById<ExpandableListView>(R.id.expandableListView).getChildAt(i).findViewById<View>(R.id.imageViewArrow).performClick()

    private fun edits(root: View): List<EditText> = if (root is EditText) listOf(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } }.orEmpty()

    /** Fills contact row [i] of the add-contacts screen, its position picked from the list. */
    private fun contact(add: AddCustomerActivity, i: Int, name: String, mobile: String, position: String) {
        val row = add.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(i)
        edits(row).let { it[0].setText(name); it[1].setText(mobile) }
        row.findViewById<View>(R.id.textViewPosition).performClick()
        AppRun.tapRow(AppRun.next(SelectCustomerPositionActivity::class.java).window.decorView, position)
    }

    /** Types the company's name, phone and address, picks its parent in the tree and its type. */
    private fun fillCompany(info: CorporateInfoActivity) {
        val (name, tel, address) = edits(info.findViewById(R.id.contentLayout))
        name.setText("闵行分店"); tel.setText("021-60000000"); address.setText("上海市闵行区虹梅路300号")
        info.findViewById<View>(R.id.textViewParentCompany).performClick()
        AppRun.tap(AppRun.next(CorporateManageActivity::class.java).also { shows(it, "上海汽车销售公司") }, "上海汽车销售公司")
        info.findViewById<View>(R.id.textViewCompanyType).performClick()
        val type = AppRun.next(SelectCompanyTypeActivity::class.java)
        shows(type, "体系内", "4S店")
        AppRun.tap(type, "确定")
    }

    /** 补卡申请, 外勤签到, its 外勤信息 screen and that screen's company picker. */
    private fun pickVisitCompany(main: Activity): Pair<OutworkerCheckInActivity, CorporateManageActivity> {
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("补卡申请") }
        AppRun.tap(main, "补卡申请")
        val a = AppRun.next(ApplyCheckActivity::class.java)
        a.findViewById<View>(R.id.checkBoxVisitCheckIn).performClick()
        a.findViewById<View>(R.id.textViewCompany).performClick()
        val o = AppRun.next(OutworkerCheckInActivity::class.java)
        o.findViewById<View>(R.id.textViewSelectCompany).performClick()
        return o to AppRun.next(CorporateManageActivity::class.java)
    }

    @Test
    fun treeDrillDownSearchAndView() = AppRun.withBackend { backend ->
        backend.state.add("corporates", obj("corpname" to "张江门店", "corpcategoryname" to "4S店", "corptype" to "INTERNAL", "parentId" to 2))
        val c = manage(AppRun.login())
        AppRun.tap(c, "全部")
        shows(c, "上海汽车销售公司")
        expand(c, 0)
        shows(c, "浦东分店")
        expand(c, 1)
        val tree = c.findViewById<ExpandableListView>(R.id.expandableListView)
        val rows = { (0 until tree.childCount).map { AppRun.texts(tree.getChildAt(it)) } }
        AppRun.waitUntil("the path 浦东分店 and its child") { rows().take(2) == listOf(listOf("上海汽车销售公司", "浦东分店"), listOf("张", "张江门店", "4S店")) }
        AppRun.tap(c, "上海汽车销售公司")
        AppRun.waitUntil("the root again") { rows()[0] == listOf("上海汽车销售公司") && "浦东分店" in rows()[1] }
        c.findViewById<EditText>(R.id.editTextSearch).setText("张江")
        shows(c, "张江门店")
        AppRun.tap(c, "张江门店")
        val info = AppRun.next(CorporateInfoActivity::class.java)
        shows(info, "客户信息", "张江门店", "浦东分店", "体系内    4S店")
    }

    @Test
    fun recentCompanyIsShownSearchedAndDeletedForGood() = AppRun.withBackend {
        val main = AppRun.login()
        XPreferences.put(AppRun.app, UserSetting.recentCorpIds, setOf(2)) // as a visit at 浦东分店 leaves it
        val c = manage(main)
        shows(c, "常用", "浦东分店")
        c.findViewById<EditText>(R.id.editTextSearch).setText("上海")
        AppRun.waitUntil("no match") { !AppRun.texts(c).contains("浦东分店") }
        c.findViewById<EditText>(R.id.editTextSearch).setText("")
        shows(c, "浦东分店")
        AppRun.tap(c, "删除")
        AppRun.waitUntil("deleted") { !AppRun.texts(c).contains("浦东分店") }
        AppRun.back(c)
        val again = manage(main)
        AppRun.tap(again, "全部")
        shows(again, "上海汽车销售公司")
        AppRun.tap(again, "常用")
        assertFalse(AppRun.texts(again).contains("浦东分店"))
    }

    @Test
    fun addCompanyWithParentTypeAndContact() = AppRun.withBackend { backend ->
        val main = AppRun.login()
        val c = manage(main)
        AppRun.tap(c, "新增")
        val info = AppRun.next(CorporateInfoActivity::class.java)
        AppRun.tap(info, "保存")
        assertEquals("请输入公司名称", AppRun.toast())
        info.findViewById<View>(R.id.textViewCompanyType).performClick()
        AppRun.shown("请先选择父级公司").dismiss()
        fillCompany(info)
        info.findViewById<View>(R.id.buttonAdd).performClick()
        val add = AppRun.next(AddCustomerActivity::class.java)
        contact(add, 0, "钱七", "13700000002", "销售顾问")
        AppRun.tap(add, "确定")
        shows(info, "上海汽车销售公司", "体系内    4S店", "钱七")
        AppRun.tap(info, "保存")
        AppRun.waitUntil("saved") { AppRun.toast() == "保存成功" }
        val corp = backend.state["corporates"].last()
        assertEquals(listOf("闵行分店", "021-60000000", "1", "INTERNAL", "4S"), listOf("corpname", "tel1", "parentId", "corptype", "corpcategory").map { corp.get(it).asString })
        val saved = backend.state["customers"].last()
        assertEquals(listOf("钱七", "SALES", corp.get("id").asString), listOf("custname", "positioncode", "corpid").map { saved.get(it).asString })
        assertTrue(c.isFinishing && info.isFinishing)
        val tree = manage(main)
        AppRun.tap(tree, "全部")
        shows(tree, "上海汽车销售公司")
        expand(tree, 0)
        shows(tree, "浦东分店", "闵行分店")
    }

    @Test
    fun addContactsToACompanyAndPickANewOne() = AppRun.withBackend { backend ->
        val main = AppRun.login()
        val c = manage(main)
        AppRun.tap(c, "全部")
        c.findViewById<EditText>(R.id.editTextSearch).setText("上海")
        shows(c, "上海汽车销售公司")
        AppRun.tap(c, "上海汽车销售公司")
        val info = AppRun.next(CorporateInfoActivity::class.java)
        shows(info, "赵六")
        info.findViewById<View>(R.id.buttonAdd).performClick()
        val add = AppRun.next(AddCustomerActivity::class.java)
        AppRun.tap(add, "保存")
        assertEquals("请输入联系人姓名", AppRun.toast())
        contact(add, 0, "孙八", "13700000003", "经理")
        AppRun.tap(add, "保存")
        shows(info, "赵六", "孙八")
        assertEquals(listOf("孙八", "1", "MANAGER"), backend.state["customers"].last().let { s -> listOf("custname", "corpid", "positioncode").map { s.get(it).asString } })

        AppRun.back(info)
        val (o, pick) = pickVisitCompany(main)
        AppRun.tap(pick, "全部")
        pick.findViewById<EditText>(R.id.editTextSearch).setText("上海")
        shows(pick, "上海汽车销售公司")
        AppRun.tap(pick, "上海汽车销售公司")
        o.findViewById<View>(R.id.textViewSelectCustomer).performClick()
        val s = AppRun.next(SelectCustomerActivity::class.java)
        shows(s, "赵六", "孙八")
        AppRun.tap(s, "新增")
        val more = AppRun.next(AddCustomerActivity::class.java)
        contact(more, 0, "周九", "13700000004", "销售顾问")
        AppRun.tap(more, "确定")
        shows(s, "周九", "编辑")
        AppRun.tapRow(s.window.decorView, "周九")
        shows(o, "上海汽车销售公司", "周九", "销售顾问", "13700000004")
        assertEquals("the picked new contact goes with the visit, not saved on its own", 2, backend.state["customers"].size)
    }

    @Test
    fun companyAddedWhilePickingGoesToTheVisit() = AppRun.withBackend { backend ->
        val (o, pick) = pickVisitCompany(AppRun.login())
        AppRun.tap(pick, "新增")
        val info = AppRun.next(CorporateInfoActivity::class.java)
        assertFalse(info.findViewById<View>(R.id.addCustomerLayout).isShown)
        fillCompany(info)
        AppRun.tap(info, "保存")
        AppRun.waitUntil("saved") { info.isFinishing }
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(info); callActivityOnStop(info); callActivityOnDestroy(info) }
        shows(o, "闵行分店", "4S店", "021-60000000")
        assertTrue(pick.isFinishing)
        assertEquals("闵行分店", backend.state["corporates"].last().get("corpname").asString)
    }
}

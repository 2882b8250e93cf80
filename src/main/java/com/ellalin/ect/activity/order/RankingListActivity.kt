/*
 * Shows a paged ranking screen whose pages are supplied by a RankingBanner, with one cached
 * response per page in datas, and renders the selected page as a list plus the viewer's own row. A
 * right-hand drawer of filter groups, date choices and area or user groups is read into request
 * parameters when the commit button is pressed, and these are merged into the banner's params
 * before it requests again. Storage groups and user groups are fetched lazily the first time the
 * drawer opens for that ranking kind, and are cached in lateinit fields. Plain radio buttons that
 * are not inside a RadioGroup get single selection through onGroupChecked.
 */
package com.ellalin.ect.activity.order

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.StyledProgress
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.children
import com.garrolia.xintent.forUntil
import com.garrolia.xintent.isVisible
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.stock.InventoryActivity
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.User
import com.ellalin.ect.data.statistics.IRankingResponse
import com.ellalin.ect.data.statistics.RankingInstallationData
import com.ellalin.ect.data.statistics.RankingStorage
import com.ellalin.ect.data.statistics.UserGroup
import com.ellalin.ect.data.stock.DeviceStorage
import java.util.ArrayList
import java.util.Calendar

/**
 * The banner has to be created after initView, because the click handlers set up there read
 * rankingBanner only when they run, and myRanking must already exist before the banner delivers
 * data.
 */
class RankingListActivity : BaseActivity() {
    private lateinit var rankingBanner: RankingBanner
    private lateinit var myRanking: RankingHolder
    /**
     * Stays uninitialized until the drawer is first opened for a storage ranking; isInitialized
     * checks on this field decide whether a fetch is needed.
     */
    lateinit var storageGroups: List<String>
    lateinit var userGroups: List<UserGroup>
    /**
     * One cached response per banner page, indexed by the position that updateData and
     * showRankingList receive; a null slot renders as an empty list.
     */
    val datas = arrayOf<IRankingResponse<*>?>(null, null, null)

    /**
     * Shared by the date GridLayout buttons and by every group holder, so that checking one button
     * unchecks the other checked sibling in the same parent.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { btn, checked ->
        onGroupChecked(btn, checked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ranking_list_layout)
        initView()
        val selectedMenuName = readExtra<String?>(null)

        rankingBanner = object : RankingBanner(this, findViewById(R.id.ranking_viewpager), findViewById(R.id.view_pager_title), findViewById(R.id.vp_dot_layout), findViewById(R.id.rankingType),
                selectedMenuName, null, { position -> showRankingList(position) }) {
            // Stores the page's response before rendering it, and also stops the pull-to-refresh
            // spinner for loads that were not started by a swipe.
            override fun updateData(pos: Int, datas: IRankingResponse<*>) {
                super.updateData(pos, datas)
                if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
                this@RankingListActivity.datas[pos] = datas
                showRankingList(pos)
            }

            override fun onRankingTypeChanged() {
                loadGroups()
                // paramLayout's children are treated as label and group pairs: for each odd index
                // i, child i is a filter group and child i - 1 is its label. Both are shown only
                // when the group's id is in the selected menu's filterGroupViewIds.
                findViewById<RelativeLayout>(R.id.paramLayout).childCount.forUntil { i ->
                    val tips = (i + 1) % 2 == 0
                    if (tips) {
                        val group = findViewById<RelativeLayout>(R.id.paramLayout).getChildAt(i)
                        val menuOften = selectedMenu.filterGroupViewIds.contains(group.id)
                        findViewById<RelativeLayout>(R.id.paramLayout).getChildAt(i - 1).show(menuOften)
                        group.show(menuOften)
                    }
                }
                // The area picker and its tip follow the radio_area button only while the
                // personal/area selector itself is visible.
                findViewById<RadioGroup>(R.id.personal_area_selector).let {
                    if (it.isVisible) {
                        val type = findViewById<RadioButton>(R.id.radio_area).isChecked
                        findViewById<TextView>(R.id.tips4).show(type)
                        findViewById<RecyclerView>(R.id.area_selector).show(type)
                    }
                }
            }
        }
        // Runs once at startup so that the drawer's visibility matches the initial menu;
        // loadGroups does nothing on this call because neither group list has been fetched yet.
        rankingBanner.onRankingTypeChanged()
    }

    fun showRankingList(position: Int) {
        val result = datas[position]
        // The local datas shadows the field and holds the list of the cached response, which may
        // be null.
        val datas = result?.datas
        findViewById<RecyclerView>(R.id.rankingListView).let {
            it.adapter = AdapterX(context, RankingHolder::class, datas, User.it.userId).apply {
                setOnItemClickListener {
                    // Only the storage ranking, and only for an area manager, opens an inventory
                    // screen, using a DeviceStorage built from the clicked row's storageid and
                    // name.
                    if (rankingBanner.selectedMenu.isStorageRanking && user.isAreaManager()) {
                        val item = getItem(it.postion) as RankingStorage
                        val storage = DeviceStorage().apply { id = item.storageid;name = item.name() }
                        InventoryActivity.start(context, storage)
                    }
                }
            }

        }
        findViewById<TextView>(R.id.no_data_tips).show(datas.isNullOrEmpty())
        var danmu = result?.mine
        // The own-ranking row is shown only when the response's mine has a non-empty name.
        // Otherwise the row is hidden and keeps whatever it showed before.
        val hasMine = !danmu?.name().isNullOrEmpty()
        if (hasMine) {
            val userId = danmu!!.userId()
            // prefer the matching entry of the list over the separately returned own ranking
            danmu = datas?.find { it.userId() == userId } ?: danmu

            myRanking.update(danmu)
        }
        myRanking.itemView.show(hasMine)

    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause keeps automatic refreshing limited to the
        // time the screen is in the foreground.
        rankingBanner.registerAutoRefresh(true)
    }

    override fun onPause() {
        super.onPause()
        rankingBanner.unregisterAutoRefresh()
    }


    @LayoutId(R.layout.ranking_radio_button)
    class StorageGroupHolder(v: View, checkedChangeListener: CompoundButton.OnCheckedChangeListener) : IHolder<String>(v) {
        init {
            (itemView as RadioButton).setOnCheckedChangeListener(checkedChangeListener)
        }

        /**
         * The first row is checked whenever it is bound, so a freshly loaded list starts on the
         * prepended "全部" entry.
         */
        override fun update(data: String, position: Int) {
            val v = (itemView as RadioButton)
            if (position == 0) {
                v.isChecked = true
            }
            v.text = data
            // A null tag makes readParams drop the "storagearea" key instead of sending the "全部"
            // text.
            v.tag = if (data == "全部") null else data
        }
    }

    @LayoutId(R.layout.ranking_radio_button)
    class UserGroupHolder(v: View, checkedChangeListener: CompoundButton.OnCheckedChangeListener) : IHolder<UserGroup>(v) {
        init {
            (itemView as RadioButton).setOnCheckedChangeListener(checkedChangeListener)
        }

        override fun update(data: UserGroup, position: Int) {
            val v = (itemView as RadioButton)
            if (position == 0) {
                v.isChecked = true
            }
            v.text = data.groupname
            // The prepended "全部" entry has id -1, so its tag gives a non-empty value and
            // readParams sends "-1" for the "groupid" key instead of removing it.
            v.tag = data.id
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.buttonMore).setOnClickListener {
            if (rankingBanner.selectedMenu.isStorageRanking) {
                // The first open fetches the groups and then opens the drawer in the callback;
                // later opens only toggle it. Without the permission, the list is set empty, so
                // only "全部" is offered and no request is made.
                if (::storageGroups.isInitialized) {
                    toggleSideMeun()
                } else {
                    if (user.hasPermissionOf_LIST_ALLL_LIMIT) {
                        api.fetchStorageGroup().subscribeX(context) {
                            storageGroups = it.data.toList()
                            loadStorageGroups()
                            toggleSideMeun()
                        }

                    } else {
                        storageGroups = emptyList()
                        loadStorageGroups()
                        toggleSideMeun()
                    }

                }
            } else {
                if (::userGroups.isInitialized) {
                    toggleSideMeun()
                } else {
                    api.fetchUserGroups().subscribeX(context) {
                        userGroups = it.data
                        loadUserGroups()
                        toggleSideMeun()
                    }
                }

            }
        }

        findViewById<RecyclerView>(R.id.rankingListView).let {
            it.layoutManagerOfLinearV()
        }

        // Lets a pull-to-refresh request drive the SwipeRefreshLayout spinner instead of a dialog;
        // both methods check the current state before they set it.
        val progress: StyledProgress = object : StyledProgress {
            override fun showProgress() {
                if (!findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                }
            }

            override fun dismissProgress(delay: Boolean) {
                if (findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            rankingBanner.doRequest(progress = progress)
        }

        myRanking = RankingHolder(findViewById(R.id.rankingOfMine))
        // The date buttons sit in a GridLayout rather than a RadioGroup, so single selection comes
        // from the shared checkedChangeListener.
        findViewById<GridLayout>(R.id.date_selector).children.forEach { rb ->
            (rb as RadioButton).setOnCheckedChangeListener(checkedChangeListener)
        }
        findViewById<RadioButton>(R.id.more_time).setOnClickListener {
            showTimePicker(it as RadioButton)
        }
        findViewById<RadioButton>(R.id.radio_area).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tips4).show(isChecked)
            findViewById<RecyclerView>(R.id.area_selector).show(isChecked)
        }

        findViewById<RadioButton>(R.id.dimensionOfDevice).setOnCheckedChangeListener { buttonView, isChecked ->
            RankingInstallationData.setUnit(isChecked)
        }

        findViewById<TextView>(R.id.buttonReset).setOnClickListener {
            resetParams()
        }

        // The sequence is: clear the cached data, merge the drawer's parameters over the existing
        // ones, request again, then close the drawer.
        findViewById<TextView>(R.id.buttonCommit).setOnClickListener {
            rankingBanner.invalidateData()
            rankingBanner.params.putAll(readParams())
            rankingBanner.doRequest()
            toggleSideMeun()
        }
        // Runs at the end of initView, after the listeners are attached, so that each tagged
        // RadioGroup's recorded checked id matches the checked state declared in the layout.
        fixDefaultSelectedBug()
    }

    abstract class IPickerAdapter<T> {
        /**
         * Clears and refills the three lists that the picker expects. one is filled from
         * getData(), two gets getData(i) for each i in one, and three gets, for each i in one,
         * getData(i, j) for every j below two.size.
         */
        fun build(one: MutableList<T>, two: MutableList<List<T>>, three: MutableList<List<List<T>>>) {
            one.clear()
            two.clear()
            three.clear()
            one.addAll(getData())

            one.size.forUntil {
                val elements = getData(it)
                two.add(elements)
            }
            one.size.forUntil {
                val data = ArrayList<List<T>>()
                two.size.forUntil { position ->
                    data.add(getData(it, position))
                }
                three.add(data)
            }
        }

        abstract fun getData(): List<T>

        abstract fun getData(indexOne: Int): List<T>

        abstract fun getData(indexOne: Int, indexTwo: Int): List<T>
    }

    /**
     * Rebuilds the area selector for the current ranking kind only if that kind's groups have
     * already been fetched, so a menu switch never starts a network call.
     */
    fun loadGroups() {
        val menu = rankingBanner.selectedMenu
        if (menu.isStorageRanking) {
            if (::storageGroups.isInitialized) {
                loadStorageGroups()
            }
        } else {
            if (::userGroups.isInitialized) {
                loadUserGroups()
            }
        }
    }

    fun loadStorageGroups() {
        val list = storageGroups.toMutableList()
        list.add(0, "全部")
        findViewById<RecyclerView>(R.id.area_selector).let {
            // The area selector's tag becomes the parameter key when readParams visits it:
            // "storagearea" here, and "groupid" in loadUserGroups.
            it.layoutManager = GridLayoutManager(context, 2)
            it.adapter = AdapterX(context, StorageGroupHolder::class, list, checkedChangeListener)
            it.tag = "storagearea"
        }
    }

    fun loadUserGroups() {
        val list = userGroups.toMutableList()
        list.add(0, UserGroup().apply {
            groupname = "全部";id = -1
        })
        val tagName = "groupid"
        findViewById<RecyclerView>(R.id.area_selector).let {
            it.layoutManager = GridLayoutManager(context, 2)
            it.adapter = AdapterX(context, UserGroupHolder::class, list, checkedChangeListener)
            it.tag = tagName
        }
    }


    fun toggleSideMeun() {
        if (findViewById<DrawerLayout>(R.id.rankingDrawerLayout).isDrawerOpen(Gravity.END)) {
            findViewById<DrawerLayout>(R.id.rankingDrawerLayout).closeDrawers()
        } else {
            findViewById<DrawerLayout>(R.id.rankingDrawerLayout).openDrawer(Gravity.END)
        }
    }

    private fun readParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        // The key is the group's tag string, and the value is the tag of the checked button. A
        // group with nothing checked, or whose checked button has a null or empty tag, has its key
        // removed from both the result and the banner's params, so an earlier filter does not
        // remain.
        filterParams { vg ->
            val tagName = vg.tag.toString()
            val group = vg.children.firstOrNull { (it as RadioButton).isChecked } as RadioButton?
            val value = group?.tag?.toString()
            if (value.isNullOrEmpty()) {
                params.remove(tagName)
                rankingBanner.params.remove(tagName)
            } else {
                params[tagName] = value.toString()
            }
        }
        return params
    }

    private fun filterParams(each: (ViewGroup) -> Unit) {
        // Only direct children of paramLayout that are view groups, have a tag and are currently
        // shown take part, so groups hidden by onRankingTypeChanged are neither read nor reset.
        findViewById<RelativeLayout>(R.id.paramLayout).children.filter { it is ViewGroup && it.tag != null && it.isShown }.forEach {
            each(it as ViewGroup)
        }
    }

    /**
     * 恢复默认值
     */
    private fun resetParams() {
        // By convention, the first child of each group is its default choice.
        filterParams { vg ->
            (vg.getChildAt(0) as? RadioButton)?.isChecked = true
        }
    }


    private fun fixDefaultSelectedBug() {
        findViewById<RelativeLayout>(R.id.paramLayout).children.filterIsInstance<RadioGroup>().filter { it.tag != null }.forEach { radioGroup ->
            fixDefaultSelectedBug(radioGroup)
        }
    }

    /**
     * 修复选中bug
     */
    private fun fixDefaultSelectedBug(radioGroup: RadioGroup) {
        if (radioGroup.childCount > 0) {
            // This is an index, not a view id. It falls back to 0 when nothing is checked, and is
            // then turned into the child's id for RadioGroup.check.
            var checkedId =
                    (0 until radioGroup.childCount).firstOrNull {
                        (radioGroup.getChildAt(it) as RadioButton).isChecked
                    } ?: 0
            radioGroup.check(radioGroup.getChildAt(checkedId).id)
        }
    }

    /**
     * toString returns text so that the picker shows the label; code keeps the numeric year,
     * quarter or month, and is 0 for "全部".
     */
    class PickerData(val text: String, val code: Int = 0) {
        override fun toString(): String {
            return text
        }
    }

    class PickerAdapter : IPickerAdapter<PickerData>() {
        val dataOne = mutableListOf<PickerData>()
        private val dataTwo = mutableListOf<PickerData>()

        init {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            // Gives five years, from the current year down to four years before it.
            5.forUntil {
                val year = currentYear - it
                dataOne.add(PickerData("${year}年", year))
            }
            dataTwo.apply {
                add(PickerData("全部"))
                (1..4).forEach {
                    add(PickerData("${it}季度", it))
                }
            }
        }

        override fun getData(): List<PickerData> {
            return dataOne
        }

        override fun getData(indexOne: Int): List<PickerData> {
            // Every year offers the same five quarter choices: "全部" followed by quarters 1 to 4.
            return dataTwo
        }

        override fun getData(indexOne: Int, indexTwo: Int): List<PickerData> {
            val dataThree = mutableListOf<PickerData>()
            // Index 0 ("全部") lists all twelve months. Any other quarter q lists the months 3q-2 to
            // 3q. For example, q = 2 gives max 6, adds 6, 5, 4 and "全部", and reversing gives "全部",
            // 4月, 5月, 6月.
            if (indexTwo == 0) {
                dataThree.apply {
                    add(PickerData("全部"))
                    (1..12).forEach {
                        add(PickerData("${it}月", it))
                    }
                }
            } else {
                // last month of the quarter
                val max = indexTwo * 3
                (0..2).forEach {
                    dataThree.add(PickerData("${max - it}月", max - it))
                }
                dataThree.add(PickerData("全部"))
                dataThree.reverse()
            }
            return dataThree
        }
    }

    private fun showTimePicker(btn: RadioButton) {
        val dataOne = mutableListOf<PickerData>()
        val dataTwo = mutableListOf<List<PickerData>>()
        val dataThree = mutableListOf<List<List<PickerData>>>()

        PickerAdapter().build(dataOne, dataTwo, dataThree)

        OptionsPickerBuilder(this) { opt1, option2, option3, v ->
            val timeValue = getShowDate(dataOne[opt1].text, dataTwo[opt1][option2].text, dataThree[opt1][option2][option3].text)
            btn.text = timeValue
            var date = getDateParam(dataOne[opt1].text, dataTwo[opt1][option2].text, dataThree[opt1][option2][option3].text)
            // The tag is the value that readParams sends for the group that holds this button.
            btn.tag = date
        }
                .setTitleText("时间选择").setCancelColor(Color.GRAY).setSubmitColor(Color.parseColor("#21C3FB"))
                .setTextColorCenter(Color.parseColor("#21C3FB")).setContentTextSize(18)
                .setTitleSize(17)
                .build<PickerData>().run {
                    setPicker(dataOne, dataTwo, dataThree);show()
                }
    }

    private fun getShowDate(year: String, quarter: String, month: String): String {
        var date = year
        // Both "全部" gives the year alone; a month of "全部" appends only the quarter; otherwise the
        // quarter text and the month text are both appended as they are.
        if (quarter == "全部" && month == "全部") {


        } else {
            if (month == "全部") {
                date += quarter
            } else {
                date += "$quarter$month"
            }
        }
        return date
    }

    private fun getDateParam(year: String, quarter: String, month: String): String {
        val param = "$year,$quarter,$month"

        // "全部" becomes 0 and the unit suffixes are removed before each part is parsed. For
        // example, Y年, 全部, 5月 gives "Y,0,5", and the quarter is then filled in as ceil(5 / 3) = 2,
        // which gives "Y,2,5".
        return param.replace("全部", "0")
                .replace("年", "")
                .replace("季度", "")
                .replace("月", "")
                .split(",").map { it.toInt() }.toMutableList().let {

                    if (it[1] == 0 && it[2] != 0) {
                        val quarter = Math.ceil(it[2].toDouble() / 3).toInt()
                        it[1] = quarter
                    }
                    it.joinToString(",")

                }

    }

    private fun onGroupChecked(btn: CompoundButton, checked: Boolean) {
        if (checked) {
            // This only acts when a button becomes checked. It returns if the button has no parent
            // or if no other checked sibling exists, so a button that is already alone does
            // nothing. Every sibling is cast to RadioButton.
            val viewGroup = btn.parent as ViewGroup? ?: return
            val duplicateChecked = viewGroup.children.find { (it as RadioButton).isChecked && it != btn } as RadioButton? ?: return
            duplicateChecked.isChecked = false
        }
    }
}

/*
 * Drives a swipeable banner that shows the top three entries of a ranking picked from a drop-down
 * of four ranking types. Each PopMenu carries a request lambda and decides the page count: two
 * pages for the storage-age ranking, three for the others. Selecting a page writes a filter into
 * the shared params map, which the lambdas send with each request. Responses pass from doRequest
 * into updateData, which finds the page view by its position tag and fills its PageHolder.
 * Per-page fetch timestamps decide when a page is stale, and registerAutoRefresh and
 * unregisterAutoRefresh start and stop a five-minute refresh loop on a Handler.
 */
package com.ellalin.ect.activity.order

import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garrolia.retrofitrxutil.StyledProgress
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.adapter.IPopMenuAdapter
import com.garrolia.xintent.checkChild
import com.garrolia.xintent.forUntil
import com.garrolia.xintent.show
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.data.User
import com.ellalin.ect.data.statistics.IRankingResponse
import com.ellalin.ect.data.stock.DeviceOverout
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.imageUrl
import io.reactivex.Observable

/**
 * 排行榜视图类(banner)
 */
open class RankingBanner(
        private val activity: Activity,
        val viewPager: ViewPager,
        private val titleTv: TextView,
        private val dotsGroup: RadioGroup,
        private val rankingType: TextView,
        //默认展示的排行榜类型
        private val selectedMenuName: String? = null,
        private val onClickListener: View.OnClickListener? = null,
        val onNewPageSelected: ((Int) -> Unit)? = null) {

    /**
     * Set in initRankingType, so that call must run before initViewPager reads it.
     */
    lateinit var selectedMenu: PopMenu
    //数据过期时间(毫秒),超过后自动重新拉取
    private val expiredDate: Long = 5 * 60_000L
    /**
     * One slot per page, sized for the largest page count of three. Pages are indexed by ViewPager
     * position.
     */
    private var fetchDataDate: Array<Long> = Array<Long>(3, { 0L }) //数据拉取时间戳, 0代表未拉取过, 用于判断数据是否需要重新拉取
    /**
     * Shared by every menu's request lambda and mutated by page selection, so a request sends
     * whatever filters are current when it is made.
     */
    val params: MutableMap<String, String> = mutableMapOf()
    private val menuList: MutableList<PopMenu> = mutableListOf()

    /**
     * The order matters: the menu must exist before the adapter is built, and params must hold
     * defaults before onPageSelected overwrites one key.
     */
    init {
        initRankingType()
        initParams()
        initViewPager()
        rankingType.setOnClickListener {
            App.helper.createPopMenu(it, PopMenuAdapter(menuList)).showAsDropDown(it, 0, -1)
        }
    }

    private val noneProgress = object : StyledProgress {
        override fun showProgress() {}
        override fun dismissProgress(delay: Boolean) {}
    }
    private val handler = Handler()
    val layoutId = R.layout.ranking_list_viewpager_content

    private fun initViewPager() {
        viewPager.adapter = selectedMenu.getAdapter()
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                selectedMenu.onPageSelected(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Whether the adapter has three pages is passed to the third dot, since the storage
        // ranking only has two.
        dotsGroup.getChildAt(2).show(viewPager.adapter!!.count == 3)
        // Keeps every page instantiated, so findViewWithTag in updateData and clearView can reach
        // off-screen pages when their data arrives.
        viewPager.offscreenPageLimit = viewPager.adapter!!.count
        dotsGroup.checkChild()
        // Calling with no position syncs the title, dot and params for page 0 without firing a
        // request.
        selectedMenu.onPageSelected()
        viewPager.currentItem = 0
    }


    private fun initParams() {
        params["installectType"] = "declaration"
        params["GroupType"] = "personal"  //个人
        params["groupid"] = "-1"
        params["timeParams"] = "default" //日期筛选
        params["timeType"] = "single"   //日期周期单位
        params["ProdOrder"] = "0"
    }

    private fun initRankingType() {
        menuList.add(PopMenu("安装排行榜", false,
                arrayOf(R.id.ranking_total_title, R.id.order_tab_layout, R.id.deviceAndOrderDimension, R.id.progress_wrapper)) { ApiUtil.api.getRankingList(params) }
        )
        menuList.add(PopMenu("时效排行榜", false,
                arrayOf(R.id.ranking_total_title, R.id.time_selector, R.id.order_tab_layout, R.id.progress_wrapper)) { ApiUtil.api.getTimeEfficiency(params) }
        )
        menuList.add(PopMenu("待办黑榜", false,
                arrayOf(R.id.ranking_total_title, R.id.progress_wrapper)) {
            // Resets the product-order filter before every request of this ranking, whatever an
            // earlier menu left in params.
            params["ProdOrder"] = "0"
            ApiUtil.api.getRankingOfTodo(params)
        })

        // Read once at construction and captured by the lambda, so later changes to the user's
        // limit are not picked up.
        val limit = User.it.getListAllLimit()
        menuList.add(PopMenu("库龄排行榜", true,
                arrayOf(R.id.progress_wrapper)) { ApiUtil.api.getRankingOfOverout(params, limit) })
        // Falls back to the first menu when no name was given or none matches.
        selectedMenu = menuList.firstOrNull { it.name == selectedMenuName } ?: menuList.first()//默认排行榜
        rankingType.text = selectedMenu.name
    }

    private inner class PopMenuAdapter(val list: List<PopMenu>) : IPopMenuAdapter<PopMenu>(list) {
        override fun getItemText(position: Int) = list[position].name

        override fun onItemSelected(itemData: PopMenu, position: Int) {
            // Re-selecting the current ranking does nothing, so no timestamps are reset and no
            // request is made.
            if (itemData == selectedMenu) return
            // Only a switch between storage and non-storage rankings changes the page count, so
            // only then is the adapter rebuilt. Rebuilding also resets the banner to page 0 and
            // its params. Otherwise the current page and its filter are kept.
            if (selectedMenu.isStorageRanking != itemData.isStorageRanking) {
                selectedMenu = itemData
                initViewPager()
            } else {
                selectedMenu = itemData
            }
            rankingType.text = itemData.name
            // Every page becomes "never fetched", so swiping to another page re-requests it under
            // the new ranking.
            fetchDataDate = Array<Long>(3, { 0L })
            forUntil(viewPager.adapter!!.count) { clearView(it) }
            onRankingTypeChanged()
            doRequest()
        }
    }

    fun doRequest(position: Int = viewPager.currentItem, progress: StyledProgress? = null) {
        // Captured so that a response arriving after the user switched rankings is dropped instead
        // of overwriting pages with the wrong ranking.
        val menu = selectedMenu
        menu.rankingApi()
                .subscribeXBuilder(activity)
                .progress { progress ?: it }
                .response {
                    if (menu != selectedMenu) return@response
                    // An empty result keeps the timestamp at 0, so registerAutoRefresh treats the
                    // page as never fetched and requests it again.
                    fetchDataDate[position] = if (it.datas.isNullOrEmpty()) 0 else System.currentTimeMillis() //没有数据会过期
                    updateData(position, it)
                }
    }

    /**
     * A timestamp of 0 always counts as expired. For example, data fetched 300001 ms ago is
     * expired, because it exceeds the 300000 ms limit.
     */
    private fun isDataExpired(position: Int = viewPager.currentItem) = System.currentTimeMillis() - (fetchDataDate[position]) > expiredDate

    fun invalidateData() {
        fetchDataDate = Array<Long>(3, { 0L })
    }

    fun registerAutoRefresh(showProgress: Boolean) {
        when {
            // Only a first fetch may show the caller's progress. With showProgress false it uses
            // the silent noneProgress.
            fetchDataDate[viewPager.currentItem] == 0L -> doRequest(progress = if (showProgress) null else noneProgress)  //首次拉取数据
            isDataExpired() -> doRequest(progress = noneProgress)
        }
        // The refresh loop starts whether or not a request was just made.
        autoRefresh()
    }

    private fun autoRefresh() {
        // Re-posts itself after each run, so requests repeat every five minutes until
        // unregisterAutoRefresh clears the handler. These requests do not check expiry.
        handler.postDelayed({
            doRequest(progress = noneProgress)
            autoRefresh()
        }, expiredDate)
    }

    fun unregisterAutoRefresh() {
        handler.removeCallbacksAndMessages(null)
    }


    inner class PopMenu(val name: String,
                        val isStorageRanking: Boolean = false,
                        val filterGroupViewIds: Array<Int>,
                        val rankingApi: () -> Observable<out IRankingResponse<out IRankingData>>) {

        fun getAdapter(): Adapter = Adapter(if (isStorageRanking) 2 else 3)

        fun onPageSelected(pos: Int? = null) {
            // A null position marks the initial sync from initViewPager, which must not trigger a
            // request.
            val isNull = pos == null
            val position = pos ?: 0
            onNewPageSelected?.invoke(position)
            if (isStorageRanking) {
                // Page 0 maps to already over-age and page 1 to about to be over-age, both sent
                // under the isoverout key.
                val (t, v) = listOf("已超龄" to DeviceOverout.ALREADY.toString(), "即将超龄" to DeviceOverout.TO_BE.toString())[position]
                update(t, position, "isoverout", v)
            } else {
                // The page position indexes OrderType directly, so page order follows the enum's
                // declaration order.
                val type = OrderType.values()[position]
                update(type.label, position, "installectType", type.code)
            }
            // A real swipe refetches a page only if its data is missing or older than five
            // minutes.
            if (!isNull && isDataExpired(position)) {
                doRequest(position)
            }
        }

        private fun update(label: String, position: Int, key: String, value: String) {
            titleTv.text = label
            (dotsGroup.getChildAt(position) as RadioButton).isChecked = true
            params[key] = value
        }
    }

    private fun clearView(pos: Int) {
        // Pages are found by the position tag set in instantiateItem. A page that is not
        // instantiated is silently skipped.
        val holder = viewPager.findViewWithTag<View>(pos)?.getTag(layoutId) as PageHolder?
        holder?.update(null)
    }

    /**
     * Open so subclasses can render data differently; the default fills the page's top-three
     * slots.
     */
    open fun updateData(pos: Int, datas: IRankingResponse<out IRankingData>) {
        val holder = viewPager.findViewWithTag<View>(pos)?.getTag(layoutId) as PageHolder?
        holder?.update(datas.datas)
    }

    open fun onRankingTypeChanged() {}


    inner class Adapter(val size: Int) : PagerAdapter() {
        private val inflater = LayoutInflater.from(activity)

        override fun getCount() = size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = inflater.inflate(layoutId, container, false)
            view.setOnClickListener(onClickListener)
            container.addView(view)
            val holder = PageHolder(view)
            // The holder is stored under the layout id as a key, separate from the plain position
            // tag used for lookup.
            view.setTag(layoutId, holder)
            view.setTag(position)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any) = view === obj
    }

    //每页对应的ViewHolder
    class PageHolder(itemView: View) {

        /**
         * Holds exactly three slots, filled in rank order by the init block.
         */
        private val ranks = mutableListOf<RankPersonItem>()

        init {
            addRankPersonItem(itemView, R.id.ranking_no1, R.id.ranking_no1name, R.id.ranking_no1area, R.id.ranking_no1num)
            addRankPersonItem(itemView, R.id.ranking_no2, R.id.ranking_no2name, R.id.ranking_no2area, R.id.ranking_no2num)
            addRankPersonItem(itemView, R.id.ranking_no3, R.id.ranking_no3name, R.id.ranking_no3area, R.id.ranking_no3num)

        }

        private fun addRankPersonItem(itemView: View, no: Int, name: Int, area: Int, num: Int) {
            val photoView = itemView.findViewById<SimpleDraweeView>(no)
            val nameView = itemView.findViewById<TextView>(name)
            val areaView = itemView.findViewById<TextView>(area)
            val numView = itemView.findViewById<TextView>(num)
            ranks.add(RankPersonItem(photoView, nameView, areaView, numView))
        }

        fun update(persons: List<IRankingData>?) {
            val data = persons ?: listOf()
            // Slot i gets the i-th entry. Slots beyond the data size, or all slots when the list
            // is null, get null and are cleared.
            forUntil(ranks.size) { ranks[it].update(if (it < data.size) data[it] else null) }
        }

        //排行榜(top1,2,3)显示的视图组合
        class RankPersonItem(private val photo: SimpleDraweeView,
                             private val name: TextView,
                             private val area: TextView,
                             private val num: TextView) {
            /**
             * A null entry blanks every text to an empty string and passes null through imageUrl
             * for the photo.
             */
            fun update(data: IRankingData?) {
                photo.setImageURI(data?.headIcon().imageUrl())
                name.text = data?.name() ?: ""
                area.text = data?.label() ?: ""
                num.text = data?.data() ?: ""
            }
        }
    }
}

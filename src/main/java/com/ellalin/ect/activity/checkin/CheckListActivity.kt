/*
 * Shows attendance one month per page in a ViewPager, with each page a 7-column grid of days. A
 * page's position minus START_INDEX gives its month offset from the current month. When a page is
 * selected, that month's records are fetched if its cached grid adapter has no data. The response
 * goes to that adapter, and the statistics row is refreshed only if that month is still the one
 * displayed. Tapping a day stores it as selectedAttendanceDay, marks its cell and shows its
 * check-in/check-out panels. Grid adapters are cached in gridDayAdapters by page position and
 * reused when a page is rebuilt.
 */
package com.ellalin.ect.activity.checkin

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.garrolia.retrofitrxutil.StyledProgress
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.checkIn.AttendanceDay
import com.ellalin.ect.data.checkIn.AttendanceX
import com.ellalin.ect.net.ViewProgress
import java.text.SimpleDateFormat
import java.util.Calendar

class CheckListActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var selectedDay: Int = 0
    private var selectedPage: Int = 0
    /**
     * Day cell currently shown as selected; selection is marked by disabling the cell, so the
     * previous one is re-enabled on change.
     */
    private var lastSelected: View? = null
    private val monthFormat = SimpleDateFormat("yyyy-MM")
    /**
     * Position of the current month, which is also the pager's last page, so only earlier months
     * can be reached; e.g. position START_INDEX - 2 is two months back.
     */
    private val START_INDEX = Integer.MAX_VALUE - 1
    private lateinit var viewProgress: StyledProgress
    /**
     * Keyed by pager position; entries stay after a page is destroyed, so loaded data survives
     * paging away and back.
     */
    val gridDayAdapters = mutableMapOf<Int, GridDayAdapter>()
    /**
     * Last chosen day; a page selection compares its yearMonth to decide whether to re-show its
     * panels.
     */
    var selectedAttendanceDay: AttendanceDay? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list)
        viewProgress = ViewProgress(findViewById(R.id.progressBar))
        initView()
    }

    /**
     * 签到签离及那些
     */
    private fun showDayRecordInfo(record: AttendanceDay?) {
        if (record == null || !record.hasData()) {
            helper.setVisibility(View.GONE, findViewById(R.id.checkInLayout), findViewById(R.id.checkOutLayout))
            return
        }
        // The let block returns Unit, never null, so the elvis branch runs only when am is null
        // and then hides the check-in panel.
        record.am?.let {//签到
            findViewById<View>(R.id.checkInLayout).show(true)
            updateCheckStatus(true, it)
        } ?: findViewById<View>(R.id.checkInLayout).show(false)
        record.pm?.let {//签离
            findViewById<View>(R.id.checkOutLayout).show(true)
            updateCheckStatus(false, it)
        } ?: findViewById<View>(R.id.checkOutLayout).show(false)

    }

    private fun updateCheckStatus(checkIn: Boolean, ax: AttendanceX) {
        updateCheckStatus(checkIn, ax.message, ax.address, ax.errorMessage)
    }

    private fun updateCheckStatus(checkIn: Boolean, msg: String, address: String?, error: String?) {
        val view = findViewById<View>(if (checkIn) R.id.checkInLayout else R.id.checkOutLayout)
        // err is true when there is no error text, so the message stays enabled only for
        // error-free records.
        val err = TextUtils.isEmpty(error)
        XCommon.setText(view, com.garrolia.R.id.textViewMessage, msg).isEnabled = err
        // Address is shown only when non-null and error only when non-empty.
        XCommon.setText(view, R.id.textViewAddress, address, address != null)
        XCommon.setText(view, R.id.textViewError, error, !err)
    }

    /**
     * 获取该月的打卡记录信息
     */
    fun fetchMonthRecords(calendar: Calendar, pageIndex: Int) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Mutates the caller's calendar to the first and then the last day of its month, so for a
        // 30-day month start is day 01 and end is day 30 in yyyy-MM-dd.
        calendar[Calendar.DAY_OF_MONTH] = 1
        val start = sdf.format(calendar.timeInMillis)
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val end = sdf.format(calendar.timeInMillis)
        // pageIndex is captured here, so a late response still updates the page it was requested
        // for.
        api.fetchMonthAttendances(start, end)
                .subscribeXBuilder(context)
                .progress { viewProgress }
                .response { updateMonthView(pageIndex, it.data) }
    }

    data class Statistic(val label: String, val unit: String, var count: String = "0")

    private fun updateStatisticsView(statistics: List<Statistic>) {
        /**
         * Children of this group are matched to statistics by index, so the layout needs one child
         * per statistic, in the same order.
         */
        findViewById<ViewGroup>(R.id.monthCheckStatistics)!!.run {
            for (i in 0 until statistics.size) {
                XCommon.setText(getChildAt(i), R.id.textViewCount, statistics[i].count)
                XCommon.setText(getChildAt(i), R.id.textViewUnit, statistics[i].unit)
                XCommon.setText(getChildAt(i), R.id.textViewLabel, statistics[i].label)
            }
        }
    }

    private fun initView() {
        val calendar = Calendar.getInstance()
        // Initial selection is today, on the START_INDEX page.
        selectedDay = calendar[Calendar.DAY_OF_MONTH]
        selectedPage = START_INDEX
        selectedAttendanceDay = AttendanceDay(monthFormat.format(calendar.timeInMillis), selectedDay)
        updateShowDate(calendar)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        addOnPageChangeListener(viewPager)
        findViewById<ViewPager>(R.id.viewPager).adapter = MyViewPagerAdapter()
        findViewById<ViewPager>(R.id.viewPager).currentItem = START_INDEX
        findViewById<ImageView>(R.id.buttonHelp).setOnClickListener {

            val dialog: Dialog = helper.showDialog(
                context, R.layout.check_statistices_tip)
            val buttonClose = dialog.findViewById<View>(R.id.buttonClose)
            buttonClose?.setOnClickListener { dialog.dismiss() }
        }

    }

    private fun addOnPageChangeListener(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                selectedPage = position
                // Day 1 is enough here because only the month is shown and fetched.
                val calendar = getPageDate(position, 1)
                updateShowDate(calendar)
                val gridAdapter = gridDayAdapters[position]
                // A missing or empty adapter triggers a fetch, and updateMonthView then updates
                // the statistics; an existing adapter's statistics are shown at once.
                if (gridAdapter == null || !gridAdapter.hasData()) {
                    fetchMonthRecords(calendar, position)
                }
                if (gridAdapter != null) updateStatisticsView(gridAdapter.statistics)
                val showDate = monthFormat.format(calendar.timeInMillis)

                // The selected day is re-shown only when it lies in this month; the null view
                // leaves the highlighted cell as is, because selectDayView ignores null.
                if (showDate == selectedAttendanceDay?.yearMonth)
                    onDayClick(null, position, selectedAttendanceDay!!)
                else
                    helper.setVisibility(View.GONE, findViewById(R.id.checkInLayout), findViewById(R.id.checkOutLayout))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
    }

    private fun selectDayView(v: View?) {
        if (v == null) return
        lastSelected?.isEnabled = true
        lastSelected = v
        lastSelected!!.isEnabled = false
    }

    private fun updateShowDate(c: Calendar) {
        findViewById<TextView>(R.id.textViewDate).text = monthFormat.format(c.timeInMillis)
    }

    /**
     * 获取某一page位置的Calendar对象
     */
    private fun getPageDate(position: Int, day: Int): Calendar {
        // Worked case: position START_INDEX - 3 gives scrollCount -3, three months before now;
        // Calendar rolls the year when MONTH goes below 0.
        val scrollCount = position - START_INDEX
        val calendar = Calendar.getInstance()
        // The month is shifted from the 1st and the day is set afterwards, so moving back one month
        // from the 31st stays in the prior month instead of overflowing into the next one.
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar[Calendar.MONTH] = calendar[Calendar.MONTH] + scrollCount
        calendar[Calendar.DAY_OF_MONTH] = day
        return calendar
    }

    /**
     * 响应某月签到签离数据
     */
    private fun updateMonthView(pagePostion: Int, attendances: List<AttendanceX>?) {
        val adapter = gridDayAdapters[pagePostion]
        if (adapter != null && attendances != null) {
            adapter.notifyAttendance(attendances)
        }
        // textViewDate always holds a yyyy-MM string, so this compares month to month and skips
        // statistics for a page the user has already left.
        val month = getPageDate(pagePostion, 1).timeInMillis

        if (adapter != null && findViewById<TextView>(R.id.textViewDate).text == monthFormat.format(month))
            updateStatisticsView(adapter.statistics)

    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        parent.adapter.run {
            val adapter = this as GridDayAdapter
            val item = getItem(position)!! as AttendanceDay
            // Assumes the grid's adapter is a GridDayAdapter whose items are AttendanceDay.
            selectedDay = item.day
            selectedPage = adapter.pagePosition
            onDayClick(view, adapter.pagePosition, item)
        }

    }

    /**
     * Shared by grid taps and by page selection, which passes a null view.
     */
    fun onDayClick(view: View?, page: Int, item: AttendanceDay) {
        selectedAttendanceDay = item
        selectDayView(view)
        updateShowDate(getPageDate(page, item.day))
        showDayRecordInfo(item)
    }


    private inner class MyViewPagerAdapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val monthView = createMonthView(position)
            container.addView(monthView)
            return monthView
        }

        /**
         * Leading nulls pad the grid so day 1 lands in its weekday column; if the 1st is a
         * Wednesday (DAY_OF_WEEK 4), three blanks fill Sunday to Tuesday.
         */
        private fun getMonthData(position: Int): List<AttendanceDay?> {
            val list = arrayListOf<AttendanceDay?>()
            val calendar = getPageDate(position, 1)
            val firstDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
            for (i in 1 until firstDayOfWeek) {
                list.add(null)

            }
            val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val show = SimpleDateFormat("yyyy-MM").format(calendar.timeInMillis)
            for (i in 1..max)
                list.add(AttendanceDay(show, i))
            return list
        }

        /**
         * Creates each page's adapter once, then returns the cached one.
         */
        fun getAdapter(position: Int): GridDayAdapter {
            var adapter = gridDayAdapters[position]
            if (adapter == null) {
                adapter = GridDayAdapter(this@CheckListActivity, getMonthData(position), position)
                // The first adapter ever created fills the statistics row itself, so the row shows
                // values before any page-change event.
                if (gridDayAdapters.isEmpty()) updateStatisticsView(adapter.statistics)
                gridDayAdapters[position] = adapter
            }
            return adapter
        }

        fun createMonthView(position: Int): View {
            val gridView = GridView(context)
            gridView.numColumns = 7
            // The tag carries the page position, and the activity itself handles day taps.
            gridView.tag = position
            gridView.choiceMode = AbsListView.CHOICE_MODE_SINGLE
            gridView.onItemClickListener = this@CheckListActivity
            gridView.adapter = getAdapter(position)
            return gridView

        }

        /**
         * Only the view is removed; the adapter stays in gridDayAdapters for reuse.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getCount(): Int {
            // With START_INDEX at MAX_VALUE - 1, this makes the current month the final page.
            return Integer.MAX_VALUE
        }


    }
}

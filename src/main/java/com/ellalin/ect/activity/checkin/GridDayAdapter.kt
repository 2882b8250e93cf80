/*
 * Adapter for one page of a month grid of attendance days. Leading null entries pad the grid
 * before day 1, and each cell shows the date, morning and afternoon status bars and a has-data
 * marker. notifyAttendance is the entry point once records arrive: it recomputes the four summary
 * counters, writes each record into the cell for its day and redraws. While drawing, the cell
 * equal to the activity's selected day is passed again to the activity's onDayClick.
 */
package com.ellalin.ect.activity.checkin

import android.view.View
import android.view.ViewGroup
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.adapter.IBaseAdapter
import com.ellalin.ect.R
import com.ellalin.ect.data.checkIn.AttendanceDay
import com.ellalin.ect.data.checkIn.AttendanceX

class GridDayAdapter(private val activity: CheckListActivity, list: List<AttendanceDay?>, val pagePosition: Int) : IBaseAdapter<AttendanceDay>(activity, list, R.layout.check_list_item_layout) {

    private var hasData = false
    /**
     * Index of the first non-null entry, where day 1 sits. It is computed once in init from the
     * list as passed in.
     */
    private val startIndex: Int

    /**
     * 统计条目：出勤 28, 请假 ...
     */
    val statistics = mutableListOf(CheckListActivity.Statistic("出勤", "天"),
            CheckListActivity.Statistic("请假", "天"),
            CheckListActivity.Statistic("出差", "天"),
            CheckListActivity.Statistic("迟到早退", "次"))

    init {
        startIndex = firstDayIndex
    }

    /**
     * The attendance count is the number of distinct checkDay values with a checked status. Leave
     * and business-trip records each count as half a day, so 5 leave records give 2.5 and 5 trip
     * records give 2. The last counter is the number of error records.
     */
    private fun updateStatistics(list: List<AttendanceX>) {
        val items = list.filter { it.isCheckStatus }.groupBy { it.checkDay }
        statistics[0].count = items.size.toString()

        val items2 = list.filter { it.isLeaveWork }
        val size = items2.size
        if (size % 2 == 0) {
            statistics[1].count = (size / 2).toString()
        } else {
            statistics[1].count = String.format("%d.5", size / 2)
        }

        statistics[2].count = (list.filter { it.isBusinessTrip }.size / 2).toString()
        statistics[3].count = list.filter { it.isError }.size.toString()
    }

    /**
     * Returns 0 when the list is empty or every entry is null.
     */
    private val firstDayIndex: Int
        get() {
            for (i in datas.indices) {
                if (null != datas[i]) {
                    return i
                }
            }

            return 0
        }

    fun hasData(): Boolean {
        return hasData
    }

    fun notifyAttendance(records: List<AttendanceX>) {
        // The page counts as loaded even when records is empty.
        hasData = true
        updateStatistics(records)

        for (attendance in records) {
            val day = attendance.checkDay

            try {
                // Day numbers are 1-based: with 3 padding cells, day 5 lands at index 7. An index
                // out of range or a null cell throws, is only logged, and that record is skipped.
                val attendanceDay = datas[startIndex + day - 1]!!
                attendanceDay.update(attendance)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        notifyDataSetChanged()
    }

    override fun updateItemView(item: AttendanceDay?, position: Int, convertView: View, parent: ViewGroup) {
        // Padding cells are hidden entirely.
        convertView.visibility = if (null == item) View.GONE else View.VISIBLE

        if (null != item) {
            val weekend = isWeekend(position)
            val hasData = item.hasData()

            // The date is disabled only for weekend cells without data.
            XCommon.setText(this, R.id.date, item.day).isEnabled = hasData || !weekend

            if (hasData) {
                setCheckStatusBar(item.am, true)
                setCheckStatusBar(item.pm, false)
            }

            findViewById<View>(R.id.imageViewHasData).visibility = if (!item.hasData()) View.INVISIBLE else View.VISIBLE

            if (item == activity.selectedAttendanceDay) {
                activity.onDayClick(convertView, pagePosition, item)
            }
        }
    }

    private fun setCheckStatusBar(attendance: AttendanceX?, checkIn: Boolean) {
        val R_ID = if (checkIn) R.id.textViewCheckIn else R.id.textViewCheckOut
        findViewById<View>(R_ID).visibility = if (attendance == null || attendance.isLeaveWork) View.INVISIBLE else View.VISIBLE
        // A missing half-day stays enabled, and an error record disables it.
        findViewById<View>(R_ID).isEnabled = if (attendance == null) true else !attendance.isError
    }

    private fun isWeekend(position: Int): Boolean {
        // Columns 0 and 6 of each 7-cell row count as weekend: position 13 gives 6 and position 14
        // gives 0.
        val i = position % 7
        return i == 0 || i == 6
    }
}

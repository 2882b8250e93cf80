/*
 * Lists the current employee's apply records page by page and opens the detail screen for a tapped
 * record. RefreshHelper requests pages through fetchApplyVisitRecords and hands each result to
 * onGetResponse. DVR binds the list to the recycler view through AdapterX and Holder. Each Holder
 * stores its position in its item view's tag, so the shared onClickListener can find the record,
 * fetch its visit or attendance detail and start ApplyCheckDetailActivity.
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.checkIn.ApplyRecord
import com.ellalin.ect.util.DateFormat
import com.ellalin.ect.util.pullrefresh.DataViewR
import com.ellalin.ect.util.pullrefresh.IRefreshHelper

class ApplyCheckHistoryActivity : BaseActivity() {
    private lateinit var refreshHelper: RefreshHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_check_history)
        // Created after setContentView because DVR looks up recyclerView when it is constructed.
        refreshHelper = RefreshHelper()
    }

    inner class RefreshHelper : IRefreshHelper<ApplyRecord, DVR>(
        this@ApplyCheckHistoryActivity, DVR(), 20, 1
    ) {
        override fun sendRequest(pageSize: Int, page: Int) {
            // The returned data goes to onGetResponse together with the page that was requested.
            api.fetchApplyVisitRecords(user.empId3, page, pageSize)
                .subscribeXBuilder(context)
                .progress { progress }
                .response {
                    onGetResponse(page, it.data)
                }
        }

    }

    inner class DVR : DataViewR<Holder, ApplyRecord>(findViewById(R.id.recyclerView)) {
        override fun createAdapter(datas: List<ApplyRecord>): AdapterX<Holder, ApplyRecord> {
            return AdapterX(context, Holder::class, datas, onClickListener)
        }
    }

    class Holder(view: View, listener: View.OnClickListener) :
        IViewHolder<ApplyRecord>(view, R.layout.apply_check_history_item) {
        private val textViewApplyType: TextView = view.findViewById(R.id.textViewType)
        private val textViewDate: TextView = view.findViewById(R.id.textViewDate)

        init {
            itemView.setOnClickListener(listener)
        }

        override fun update(data: ApplyRecord, position: Int) {
            // The position is set again on every bind so that a recycled view's tag matches its
            // current row when clicked.
            itemView.tag = position
            // The history list passes true to getApplyType, while the detail screen passes false.
            textViewApplyType.text = data.getApplyType(true)
            textViewDate.text = DateFormat.FORMAT_DATE_MINUS_yMdHms.format(data.createDate)
        }
    }

    val onClickListener = View.OnClickListener {
        val position = it.tag as Int
        // The tag is read back as an Int index into the adapter's current data, and the adapter is
        // expected to exist once rows are clickable.
        val record = refreshHelper.dataView.adapter!!.datas[position]
        // Visit records fetch visit detail and all other records fetch attendance detail.
        val observable = if (record.isVisit)
            api.fetchApplyVisitRecord(record.id)
        else
            api.fetchApplyAttendRecord(record.id)

        // The detail screen opens only from the success callback, receiving the record plus the
        // fetched data as extras.
        observable.subscribeX(context) {
            XIntent.startActivity(
                context, ApplyCheckDetailActivity::class.java,
                record, it.data
            )
        }
    }

}

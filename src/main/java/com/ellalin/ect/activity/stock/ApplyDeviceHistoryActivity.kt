/*
 * Shows the device requests of one storage, which comes in as a Serializable extra. After its name
 * is set as the title, the request histories are fetched by the storage's id. Each request becomes
 * a row of Holder, and each row holds its own nested list of the devices asked for, drawn by
 * ApplyDeviceHistoryKidHolder.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.stock.DeviceApplyRequest
import com.ellalin.ect.data.stock.DeviceStorage

import java.text.SimpleDateFormat

/**
 * The device requests of the storage handed as extra, each with the devices it asked for.
 */
class ApplyDeviceHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_device_history)
        // The extra is required: without a DeviceStorage, !! throws before anything is shown.
        val storage = XIntent.readSerializableExtra(this, DeviceStorage::class.java)!!
        findViewById<TextView>(R.id.textViewTITLE).text = storage.name
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        api.fetchApplyDeviceHistories(storage.id).subscribeX(context) {
            // The list stays empty until the fetch delivers its data; only then is the adapter
            // attached.
            recyclerView.adapter = AdapterS(context, it.data, Holder::class)
        }
    }

    @LayoutId(R.layout.apply_device_history_item)
    class Holder(v: View) : IHolder<DeviceApplyRequest>(v) {
        private val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
        private val textViewCreateDate: TextView = v.findViewById(R.id.textViewCreateDate)
        private val kids: RecyclerView = v.findViewById(R.id.recyclerViewKids)

        init {
            kids.layoutManager = LinearLayoutManager(v.context)
            // Nested scrolling is off, so the inner list does not scroll on its own and the outer
            // list takes the gestures.
            kids.isNestedScrollingEnabled = false
        }

        override fun update(data: DeviceApplyRequest, position: Int) {
            // The devices of one request are sent together, so the first one's date is the request's.
            textViewCreateDate.text = data.list?.firstOrNull()?.createDate?.let { format.format(it) } ?: ""
            // A new adapter is set on every bind, so a recycled row shows the devices of its new
            // request and not those of the old one.
            kids.adapter = AdapterS(itemView.context, data.list, ApplyDeviceHistoryKidHolder::class)
        }
    }
}

/*
 * Lists paged, searchable overout records for one storage, filtered by overout status. Picking a
 * storage from the title popup or toggling the radio button changes the shared currentStorage or
 * overout field and calls loadDatas. The view model's loader reads both fields on each page
 * request. Each row keeps its record in the view tag, so a tap opens StockListActivity for that
 * record.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.view.View
import com.cpiz.android.bubbleview.RelativePos
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.garrolia.adapterx.context
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.checkChild
import com.garrolia.xintent.clearDrawables
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.readExtraList
import com.garrolia.xintent.showDefaultOrHint
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseStatisticsActivity
import com.ellalin.ect.adapter.paging.PageDataViewModel
import com.ellalin.ect.adapter.paging.PagedListAdapterS
import com.ellalin.ect.data.OveroutInfo
import com.ellalin.ect.data.stock.DeviceOverout
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.util.createPopWindow
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_device_overout.*
import kotlinx.android.synthetic.main.device_overout_statistics_item.*

class DeviceOveroutActivity : BaseStatisticsActivity() {

    private lateinit var storages: List<DeviceStorage>
    lateinit var currentStorage: DeviceStorage
    // Starts as ALREADY, the same value that is set while rbOverout is checked.
    private var overout: DeviceOverout = DeviceOverout.ALREADY
    private lateinit var viewModel: PageDataViewModel<OveroutInfo>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_overout)
    }

    override fun init() {
        storages = XIntent.with(this)?.readExtraList(DeviceStorage::class.java) ?: emptyList()
        // The default is null and the result goes through !!, so the launching intent must carry a
        // DeviceStorage or init throws.
        currentStorage = XIntent.with(this)?.readExtra(DeviceStorage::class.java, null)!!
        textViewTITLE.text = currentStorage.name
        // With an empty storage list the title gets no popup and its drawables are cleared.
        if (storages.isNotEmpty()) {
            textViewTITLE.setOnClickListener {
                // Choosing an entry makes it the current storage, updates the title and reloads
                // the list.
                createPopWindow(storages.toTypedArray()) {
                    currentStorage = it
                    textViewTITLE.text = currentStorage.name
                    loadDatas()
                }.showArrowTo(it, RelativePos(0, 2), 0, 0)
            }
        } else textViewTITLE.clearDrawables()
        radioGroup.checkChild()
        rbOverout.setOnCheckedChangeListener { _, isCheck ->
            overoutTitle.showDefaultOrHint(isCheck)
            // Checked maps to ALREADY and unchecked maps to TO_BE; either change reloads the list.
            overout = if (isCheck) DeviceOverout.ALREADY else DeviceOverout.TO_BE
            loadDatas()
        }

        // The lambda reads currentStorage and overout when it is called, so later changes apply to
        // the next page request.
        viewModel = PageDataViewModel(application) { page: Int, size: Int, keyword: String ->
            api.getOveroutInfo(currentStorage.id, overout, keyword, page, size)
        }
        // retry reads viewModel when invoked, after it has been assigned
        viewModel.initPaging(this, PagedListAdapterS({ viewModel.retry() }, Holder::class))
    }

    // Only the search text is copied here, because storage and status already live in the fields
    // the loader reads.
    override fun loadDatas() {
        viewModel.keyword = editTextSearch.text.toString()
        viewModel.refresh()
    }

    @LayoutId(R.layout.device_overout_statistics_item)
    class Holder(override val containerView: View) : IViewHolder<OveroutInfo>(containerView),
        LayoutContainer {
        init {
            // Casts the record that update stored in the view tag.
            itemView.setOnClickListener {
                StockListActivity.start(context, it.tag as OveroutInfo)
            }
        }

        override fun update(data: OveroutInfo, position: Int) {
            itemView.tag = data
            // Joins the two model fields with a hyphen, so A1 and X give A1-X.
            tv_name.text = data.modelspec + "-" + data.pmodelname
            tv_imei.text = data.prodnum
            tv_count.text = data.overoutdate.toString()
        }
    }
}

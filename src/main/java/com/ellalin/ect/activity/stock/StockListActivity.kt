/*
 * Shows a paged, searchable list of the devices or cards behind one StockStatistic. For device
 * items still in storage, a row can expand to set a repair status. onCreate reads the statistic
 * from the starting intent and fills the header. It then builds the paging view model, whose fetch
 * function calls the device or card API depending on isDevice(), and only after that wires up
 * search. Typed text, scanner results received over EventBus and an optional number passed at
 * start all go through search(). Holder binds rows and remembers its bound item, so network
 * callbacks redraw only a row that still shows the same item.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import com.garrolia.adapterx.LayoutId
import com.garrolia.adapterx.context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.actionSearch
import com.garrolia.xintent.gone
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.isGone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.setTextColorRes
import com.garrolia.xintent.show
import com.garrolia.xintent.showInputMethod
import com.ellalin.ect.R
import com.ellalin.ect.App
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.base.ScanResult
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.adapter.paging.PageDataViewModel
import com.ellalin.ect.adapter.paging.PagedListAdapterS
import com.ellalin.ect.data.OveroutInfo
import com.ellalin.ect.data.base.DomSearch
import com.ellalin.ect.data.stock.DeviceOverout
import com.ellalin.ect.data.stock.IProdInfo
import com.ellalin.ect.data.stock.RepairStatus
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.stock.StockStatistic
import com.ellalin.ect.data.stock.UpdateRepairStatus
import com.ellalin.ect.net.data.PagedResponse3
import com.ellalin.ect.util.fetchAddress

import com.amap.api.maps.model.LatLng

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_stock_list.*
import kotlinx.android.synthetic.main.stock_list_item.*

import org.greenrobot.eventbus.Subscribe

class StockListActivity : BaseActivity(), IEventBus {
    /**
     * Set once in onCreate from a required extra; the non-null assertion there throws if the extra
     * is absent.
     */
    lateinit var data: StockStatistic

    var mineOnly: Boolean = false

    private var overoutImei: String? = null

    private lateinit var viewModel: PageDataViewModel<IProdInfo>

    /**
     * Searches match on prodnum and simnum; toJson turns the raw key into the keyword string
     * stored in the view model.
     */
    private val domSearch = DomSearch().apply {
        select.add("prodnum")
        select.add("simnum")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_list)
        data = XIntent.with(this)?.readExtra(StockStatistic::class.java, null)!!
        mineOnly = staticParams.mineOnly
        tv_name.text = data.type
        tv_type.text = data.name
        // A null count is shown as "-".
        textViewCount.text = data.count?.toString() ?: "-"

        // initPaging must run first: search() reads the lateinit viewModel, and initSearch may
        // call search() at once when a number was passed in.
        initPaging()

        initSearch()
    }

    private fun initSearch() {
        editTextSearch.actionSearch {
            editTextSearch.clearFocus()
            editTextSearch.showInputMethod(false)
            search(it)
        }
        buttonScan.setOnClickListener {
            QrscanActivity.start(context)
        }

        // This second extra is read by its String type; start() passes the overout prodnum, so the
        // list opens already filtered to that item.
        overoutImei = XIntent.with(this)?.readExtra(String::class.java, null)
        overoutImei?.let {
            editTextSearch.setText(it)
            search(it)
        }

    }

    private fun search(key: String) {
        if (key != viewModel.keyword) {
            // The stored keyword is the DomSearch JSON, not the typed text; refresh is requested
            // only in this branch.
            viewModel.keyword = domSearch.toJson(key)
            viewModel.refresh()
        }
    }

    /**
     * Delivered over EventBus after buttonScan opens QrscanActivity; the cursor moves to the end
     * of the scanned text before the search runs.
     */
    @Subscribe
    fun onGetScanResult(res: ScanResult) {
        editTextSearch.setText(res.content)
        editTextSearch.setSelection(editTextSearch.length())
        search(res.content)
    }

    private fun initPaging() {
        val storageid = data.storage_id
        val modelname = data.name
        val isDevice = data.isDevice()
        // storageid, modelname and isDevice are captured once, but mineOnly is a property and is
        // read on every page fetch. The device response is cast to PagedResponse3<out IProdInfo>
        // so both branches return the same type.
        val func = { pageSize: Int, page: Int, keyword: String ->
            if (isDevice) {
                api.fetchDeviceList(pageSize, page, storageid, modelname, mineOnly, keyword)
                    .map { it as PagedResponse3<out IProdInfo> }
            } else {
                api.fetchCardList(pageSize, page, storageid, modelname, mineOnly, keyword)
            }
        }
        viewModel = PageDataViewModel<IProdInfo>(application, func)
        viewModel.initPaging(this, PagedListAdapterS<Holder, IProdInfo>({
            viewModel.retry()
        }, Holder::class, data.isDevice()))
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    /**
     * Row view for one IProdInfo; isDevice decides whether the online, address and repair-action
     * parts are used.
     */
    @LayoutId(R.layout.stock_list_item)
    class Holder(override val containerView: View, private val isDevice: Boolean) : IHolder<IProdInfo>(containerView), LayoutContainer {
        val blue = ContextCompat.getColor(context, R.color.theme)
        val red = ContextCompat.getColor(context, R.color.red)

        /**
         * Item passed to the latest update(); async callbacks compare against it with === so a
         * recycled holder is not redrawn with an older item.
         */
        private var bound: IProdInfo? = null

        init {
            prodQuality.show()
        }

        override fun update(data: IProdInfo, position: Int) {
            bound = data
            showOverout(data)
            if (isDevice) {
                // Device lists are assumed to hold StockProd; any other IProdInfo here fails the
                // cast.
                data as StockProd
                initOnlineCheck(tv_online_status, textViewAddress, data)
                if (data.isInStorage()) {
                    initActionLayout(actionLayout, data)
                    infoLayout.setOnClickListener {
                        // Expansion state lives on the item, not the holder, so it follows the
                        // item when views are recycled.
                        data.isChecked = !data.isChecked
                        initActionLayout(actionLayout, data)
                    }
                } else {
                    // Clears any toggle listener left from an earlier item bound to this recycled
                    // view.
                    infoLayout.setOnClickListener(null)
                }
            } else {
                tv_online_status.gone()
                textViewAddress.gone()
            }
            storageAgeValue.text = data.storageAge() ?: ""
            installAgeValue.text = data.installAge() ?: ""

            tv_imei.text = data.imei()
            ProdQuality.show(prodQuality, data)
            tv_status.text = data.status()
            tv_type.text = data.type()
            tv_number.text = data.number()
        }

        private fun showOverout(data: IProdInfo) {
            // A null overout is coloured as DeviceOverout.NOT.
            val overout = data.overout ?: DeviceOverout.NOT
            tvOveroutStatus.setTextColorRes(overout.colorRes)
        }

        private fun initActionLayout(actionLayout: View, data: StockProd) {
            // A collapsed row returns here without wiring any buttons.
            actionLayout.show(data.isChecked)
            if (actionLayout.isGone) {
                return
            }

            // Repairing is offered when canMarkAsRepairing(). OK, Broken and the remark box share
            // canMarkAsUnrepairing().
            buttonStatusRepairing.show(data.canMarkAsRepairing())
            buttonStatusOK.show(data.canMarkAsUnrepairing())
            buttonStatusBroken.show(data.canMarkAsUnrepairing())
            editTextRemark.show(data.canMarkAsUnrepairing())

            // The remark is emptied on every redraw, including the one after a successful update.
            editTextRemark.setText("")

            buttonOK.setOnClickListener {
                // With nothing checked the id is -1 and the lookup gives null. A checked button
                // that is hidden is rejected the same way, and the toast asks the user to choose a
                // status.
                val button = stateLayout.findViewById<View>(stateLayout.checkedRadioButtonId)
                if (button == null || button.isGone) {
                    Toast.makeText(context, "请选择要设定的状态", Toast.LENGTH_LONG).show()
                } else {
                    // Any other visible checked button maps to BROKEN.
                    val status = when (button.id) {
                        R.id.buttonStatusOK -> RepairStatus.OK
                        R.id.buttonStatusRepairing -> RepairStatus.REPAIRING
                        else -> RepairStatus.BROKEN
                    }

                    val param = UpdateRepairStatus()
                    param.ids.add(data.id)
                    param.status = status
                    param.remark = editTextRemark.text.toString()

                    BaseActivity.api.setProductRepairStatus(param).subscribeX(context) {
                        // On success the item collapses and takes the new status, then the holder
                        // redraws itself if it still shows this item.
                        data.isChecked = false
                        data.isrepairing = status
                        if (bound === data) update(data, -1)
                        BaseActivity.helper.showDialogOk(context)
                    }

                }
            }

        }

        /**
         * With GIS info, the real-data time is shown in blue, or "未在线" in red when it is null.
         * Without GIS info, the text is empty and blue. The address row is shown only when the
         * address is non-empty.
         */
        private fun initOnlineCheck(tv_online_status: TextView, textViewAddress: TextView, data: StockProd) {
            val status: CharSequence
            if (data._gisInfo != null) {
                val info = data._gisInfo.getRealDataTime()
                tv_online_status.setTextColor(if (info != null) blue else red)
                status = info ?: "未在线"
            } else {
                status = ""
                tv_online_status.setTextColor(blue)
            }

            tv_online_status.text = status
            val address: String? = data._gisInfo?.real_data?._address
            textViewAddress.text = address
            textViewAddress.show(address.isNotEmpty())

            // Tapping fetches fresh GIS info and stores it on the item, so later binds of this
            // item reuse the result.
            tv_online_status.setOnClickListener {
                BaseActivity.api.getProdGisInfo(data.prodNum).subscribeX(context) {
                    data._gisInfo = it.data
                    if (it.data.real_data != null) {
                        // The address is looked up after the position arrives. Both paths dismiss
                        // the progress dialog and then redraw the holder if it still shows this item.
                        LatLng(it.data.real_data!!.lat, it.data.real_data!!.lng).fetchAddress(context) { s ->
                            data._gisInfo.real_data!!._address = s
                            App.helper.dismissProgressDialog(context)
                            if (bound === data) update(data, 0)
                        }
                    } else {
                        App.helper.dismissProgressDialog(context)
                        if (bound === data) update(data, 0)
                    }
                }
            }
        }


    }


    companion object {
        /**
         * Passes the StockStatistic built from the OveroutInfo and then prodnum; onCreate and
         * initSearch read them back by type.
         */
        fun start(context: Context, data: OveroutInfo) {
            XIntent.startActivity(context, StockListActivity::class, data.toStockStatistic(), data.prodnum)
        }
    }
}

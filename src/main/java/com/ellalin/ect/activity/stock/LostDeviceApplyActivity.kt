/*
 * Handles both applying for lost devices and viewing a past lost-device application. start fetches
 * either new batch data or a record's details first, and launches the screen with that result as
 * its extra. onCreate picks apply mode only when no LostRecord extra is present. In apply mode the
 * user picks a loser from a bubble popup and a date no later than today. Devices chosen in
 * ChooseDeviceActivity arrive as SelectedProds events and accumulate in the adapter, while the
 * shared apply request is filled step by step. commit validates the form, then chains three server
 * calls: clear the batch buffer, store the products, submit the request.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cpiz.android.bubbleview.BubbleLinearLayout
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.cpiz.android.bubbleview.RelativePos
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.createDatePickerDialog
import com.garrolia.xintent.gone
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.setDrawableRight
import com.garrolia.xintent.setMaxTime
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.garrolia.xintent.updateDate
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.ExpandableAdapter4LostDevice
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.EmployeeInfo
import com.ellalin.ect.data.stock.LostApplyRequest
import com.ellalin.ect.data.stock.LostRecord
import com.ellalin.ect.data.stock.StockProd
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_lost_device_apply.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LostDeviceApplyActivity : BaseActivity(), IEventBus {

    companion object {

        /**
         * @param lost != null 表示查看历史申请记录
         */
        fun start(context: Context, lost: LostRecord? = null) {
            // The second step receives whatever the first passed to flow.next and forwards it as
            // the extra, which onCreate reads back as a LostRecord or a String.
            Waterfall.flow<Serializable> { flow, _ ->
                if (lost == null) {
                    api.fetchLostSerialNumber().subscribeX(context) {
                        flow.next(it.data)
                    }
                } else {
                    // lost.id!! throws if the record has a null id.
                    api.fetchLostDetail(lost.id!!).subscribeX(context) {
                        flow.next(it.data)
                    }
                }
            }.flow { _, prev ->
                XIntent.startActivity(context, LostDeviceApplyActivity::class, prev.preResult)
            }
        }
    }

    private lateinit var adapter: ExpandableAdapter4LostDevice
    private var employees: List<EmployeeInfo>? = null
    /**
     * Set once in onCreate; false means a read-only view of a past record, with no click listeners
     * attached.
     */
    private var isApplyMode = false
    /**
     * Filled piecemeal by the loser picker, the date picker, device events and commit, then posted
     * on the EventBus after a successful submit.
     */
    val apply = LostApplyRequest()
    /**
     * Day-precision display format; the time part kept in apply.date is not shown.
     */
    private val f = SimpleDateFormat("yyyy/MM/dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lost_device_apply)

        // The mode depends only on the presence of a LostRecord extra; the same extra is read
        // again in the view branch.
        isApplyMode = XIntent.with(this)?.readExtra(LostRecord::class.java) == null
        textViewTip.show(isApplyMode)

        if (isApplyMode) {
            // In apply mode a String extra must be present, otherwise !! throws.
            apply.batchNo = XIntent.with(this)?.readExtra(String::class.java)!!
            textViewOrderNumber.text = apply.batchNo
            // adapter is lateinit, so it must be assigned before setAdapter and before any
            // SelectedProds event reaches onGetSelectedProds.
            adapter = ExpandableAdapter4LostDevice(context, null, true)

            initChooseLoser()
            initChooseDate()
            expandableListView.setAdapter(adapter)
            //添加遗失设备
            buttonAdd.setOnClickListener {
                // The tag is null until an employee is chosen in the popup, so devices can only be
                // added after a loser is picked, and that loser's userid is passed on.
                val user = textViewLoser.tag as EmployeeInfo?
                if (user != null) {
                    ChooseDeviceActivity.start(context, user.userid)
                } else {
                    toast("请选择遗失人")
                }
            }
            //提交
            buttonCommit.setOnClickListener {
                commit()
            }
        } else {
            //隐藏不必要的按钮
            buttonCommit.gone()
            buttonAdd.gone()

            val msg = XIntent.with(this)?.readExtra(LostRecord::class.java)!!
            textViewOrderNumber.text = msg.batchNo
            textViewLoser.text = msg.user.toString()
            textViewChooseDate.text = f.format(msg.date)
            textViewLoser.setDrawableRight(null)
            textViewChooseDate.setDrawableRight(null)
            editTextReason.isEnabled = false
            editTextReason.setText(msg.remark)
            adapter = ExpandableAdapter4LostDevice(context, null, false).apply {
                addProds(msg.lostDetails)
            }
            expandableListView.setAdapter(adapter)
        }
    }

    @Subscribe
    fun onGetSelectedProds(data: SelectedProds) {
        // The first accepted batch fixes apply.storageId. A batch from a different storage is
        // rejected with an error dialog and nothing is added.
        if (isValidStorage(data.storageId)) {
            apply.storageId = data.storageId
            adapter.addProds(data.list)
        } else {
            helper.showDialogError(context, "只能遗失相同库房的设备")
        }
    }

    /**
     * 已选设备必须来自同一库房
     */
    private fun isValidStorage(storageId: Int): Boolean {
        // Example: with storageId 3 already set and products listed, an incoming 5 returns false.
        // If the list is empty, any storage is accepted and then overwrites the stored id.
        return when {
            adapter.allProds.isEmpty() -> true
            apply.storageId == null -> true
            apply.storageId == storageId -> true
            else -> false
        }
    }

    private fun commit() {
        // Checks run in order (loser, reason, devices) and stop at the first warning.
        if (textViewLoser.isEmpty()) {
            helper.showDialogWarning(context, "请选择遗失人")
            return
        }
        if (editTextReason.isEmpty()) {
            helper.showDialogWarning(context, "请输入遗失原因")
            return
        }
        // count is recomputed from the adapter's current contents on every commit attempt.
        prepareDevice(apply)
        if (apply.count == 0) {
            helper.showDialogWarning(context, "请选择设备")
            return
        }

        apply.remark = editTextReason.text.toString()
        // Each step runs only from the previous step's success callback. Deleting first clears
        // anything left in the buffer from an earlier attempt, so the buffer then holds exactly
        // the current list.
        Waterfall.flow<Unit> { flow, _ ->
            //将buffer中的东西删掉
            api.deleteStoreBuffer(apply.batchNo).subscribeX(context) {
                flow.next()
            }
        }.flow { flow, _ ->
            //将选中的设备都放入缓存库
            val prods = adapter.allProds
            // storageId is set only by onGetSelectedProds; the !! throws if it was never set.
            storeBufferProds(prods, apply.batchNo, apply.storageId!!).subscribeX(context) {
                // On failure the chain stops here and the request is never submitted.
                if (it.isSuccess) {
                    flow.next()
                } else {
                    helper.dismissProgressDialog(context)
                    helper.showDialogError(context, it.message)
                }
            }
        }.flow { _, _ ->
            //将现在的状态提交到服务器上
            api.commitLostDevices(apply).subscribeX(context) {
                showActionDone {
                    finish()
                    // The finished request is posted after finish, so subscribers receive the same
                    // apply object.
                    EventBus.getDefault().post(apply)
                }
            }
        }
    }

    private fun prepareDevice(lost: LostApplyRequest) {
        // Every adapter item is cast to StockProd, and the cast throws for any other type. Each
        // item's count is then summed: products with counts 1, 1 and 2 give 4.
        adapter.allProds.map {
            LostApplyRequest.LostApply(it as StockProd)
        }.sumBy {
            it.count
        }.let {
            lost.count = it
        }
    }

    private fun initChooseLoser() {
        textViewLoser.setOnClickListener { view ->
            Waterfall.flow<Unit> { flow, _ ->
                //获取所有用户列表
                if (employees == null) {
                    api.fetchLostUsers().subscribeX(context) {
                        employees = it.data
                        flow.next()
                    }
                } else {
                    flow.next()
                }
            }.flow { flow, preResult ->
                showLoserPopWindow(view, employees!!) {
                    // The chosen employee is stored on the view so buttonAdd can read it back; its
                    // userid goes into the request.
                    view.tag = it
                    textViewLoser.text = it.employeename
                    apply.userId = it.userid
                }
            }

        }
    }

    /**
     * A new popup is built on every call. Tapping a row dismisses it, then passes the row's tag,
     * set in DropMenuHolder.update, to onSelect.
     */
    internal fun showLoserPopWindow(anchor: View, menus: List<EmployeeInfo>, onSelect: (EmployeeInfo) -> Unit) {
        val view = LayoutInflater.from(this).inflate(R.layout.pop_menu2, null)
        val listView = view.findViewById<RecyclerView>(R.id.recyclerView)
        listView.layoutManager = LinearLayoutManager(this)
        val container = view.findViewById<BubbleLinearLayout>(R.id.container)
        container.setFillColor(ContextCompat.getColor(context, R.color.pop_gray_bg))
        val popupWindow = BubblePopupWindow(view, container)
        popupWindow.setCancelOnTouchOutside(true)
        val listener = View.OnClickListener { v ->
            popupWindow.dismiss()
            onSelect(v.tag as EmployeeInfo)
        }
        val adapter = AdapterS(this, menus, DropMenuHolder::class, listener)
        listView.adapter = adapter
        popupWindow.showArrowTo(anchor, RelativePos(4, 2), 0, 0)
    }

    private fun initChooseDate() {
        // today is computed once during setup. It serves as the initial date and as the picker's
        // maxDate, so no future date can be chosen, and the picker always reopens at today rather
        // than at the last chosen date.
        val today = Calendar.getInstance()
        today.setMaxTime()
        showChosenDate(today)
        textViewChooseDate.setOnClickListener {
            val pickerDialog = createDatePickerDialog { cal ->
                showChosenDate(cal)
            }
            pickerDialog.updateDate(today)
            pickerDialog.datePicker.maxDate = today.timeInMillis
            pickerDialog.show()
        }
    }

    /**
     * Keeps the label and apply.date in step; both pickers go through here.
     */
    private fun showChosenDate(cal: Calendar) {
        textViewChooseDate.text = f.format(cal.timeInMillis)
        apply.date = Date(cal.timeInMillis)
    }

    @LayoutId(R.layout.drop_down_menu_item)
    class DropMenuHolder(v: View, onClickListener: View.OnClickListener) : IHolder<EmployeeInfo>(v) {

        init {
            // Every row shares the one listener, which tells rows apart only by the tag that
            // update writes.
            v.setOnClickListener(onClickListener)
        }

        override fun update(data: EmployeeInfo, position: Int) {
            itemView.tag = data
            (itemView as TextView).text = data.employeename
        }
    }
}

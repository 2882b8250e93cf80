/*
 * Lets the user edit per-model minimum and maximum warning limits for one device storage and save
 * the changed rows. onCreate reads the storage list and current storage from intent extras;
 * fetchRecords then loads that storage's warnings into a fresh adapter and calls backUp on every
 * row. Typing in either field goes through one shared watcher, which writes the number into the
 * row tagged on the focused EditText and refreshes the save button. Tapping the title switches
 * storage, asking first whether to save pending edits.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.cpiz.android.bubbleview.RelativePos
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.garrolia.adapterx.findRecyclerViewHolderTag
import com.garrolia.adapterx.setTagX
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.showInputMethod
import com.garrolia.xintent.toast
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.data.stock.InventoryWaring
import com.ellalin.ect.util.SimpleTextWatcher
import com.ellalin.ect.util.createPopWindow
import com.ellalin.ect.view.useBottomMarginDivider

import kotlinx.android.synthetic.main.activity_inventory_waring_setting.*
import kotlinx.android.synthetic.main.inventory_waring_setting_item.view.*

import org.greenrobot.eventbus.EventBus

class InventoryWaringSettingActivity : BaseActivity() {

    private lateinit var adapter: AdapterX<Holder, InventoryWaring>
    private lateinit var storages: List<DeviceStorage>
    private lateinit var currentStorage: DeviceStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inventory_waring_setting)
        // Both extras are required; a missing one throws at the !! before any view is set up.
        storages = XIntent.readSerializableExtraList(this, DeviceStorage::class.java)!!
        currentStorage = XIntent.with(this)?.readExtra(DeviceStorage::class.java, null)!!
        recyclerView.layoutManagerOfLinearV()
        recyclerView.useBottomMarginDivider()
        initStorages()
        buttonSave.setOnClickListener {
            // Only rows that report isChanged are validated and sent.
            val modifyDatas = adapter.datas.filter { it.isChanged() }
            //保存修改
            Waterfall
                .flow {
                    // The first row failing isError stops the flow with a toast. The branches
                    // check a null minimum first, then a null maximum, and otherwise report min
                    // not below max. Only next() moves on to the request.
                    val current = modifyDatas.find { it.isError() }
                    when {
                        current == null -> next()
                        current.minlimit == null -> toast("${current.modelname}: 最低预警值 不能为空", 1)
                        current.maxlimit == null -> toast("${current.modelname}: 最高预警值 不能为空", 1)
                        else -> toast(
                            "${current.modelname}: 最低预警值(${current.minlimit})必须小于最高预警值(${current.maxlimit})",
                            1
                        )
                    }
                }
                .flow {
                    api.updateWarningSettings(WarningSettings(modifyDatas))
                        .subscribeX(context) {
                            // After success every sent row is backed up and the button disabled,
                            // so a later title tap opens the popup without prompting.
                            modifyDatas.forEach { it.backUp() }
                            buttonSave.isEnabled = false
                            helper.showDialogOk(context)
                            EventBus.getDefault().post(currentStorage)
                            lastEditText?.showInputMethod(false)
                        }
                }
        }
    }

    private fun initStorages() {
        textViewTITLE.text = currentStorage.name
        fetchRecords()
        textViewTITLE.setOnClickListener { v: View ->
            if (buttonSave.isEnabled)
                // Choosing save only runs the save and does not open the popup. Cancelling opens
                // it, and picking a storage reloads the list, dropping unsaved edits.
                helper.showDefaultConfirmDialog(context, null, "是否保存当前库房的修改操作？", "保存", "取消") {
                    if (it) buttonSave.performClick()
                    else showPop(v)
                }.setCanceledOnTouchOutside(false)
            else
                showPop(v)
        }
    }

    fun showPop(v: View) {
        createPopWindow(storages.toTypedArray()) {
            currentStorage = it
            textViewTITLE.text = currentStorage.name
            fetchRecords()
        }.showArrowTo(v, RelativePos(0, 2), 0, 0)
    }

    private fun fetchRecords() {
        api.fetchWarningSettings(currentStorage.id).subscribeX(context) {
            // Each load replaces the adapter, and holders reuse the one watcher instance.
            adapter = AdapterX(context, Holder::class, it.data, watcher)
            adapter.datas.forEach {
                it.backUp()
            }
            recyclerView.adapter = adapter
        }
    }

    private val watcher = object : SimpleTextWatcher {
        override fun afterTextChanged(s: Editable) {
            (currentFocus as? EditText)?.also {
                (it.findRecyclerViewHolderTag()?.get(InventoryWaring::class.java.name) as InventoryWaring?)?.also { warning ->
                    lastEditText = it
                    // Empty text clears the limit to null. Non-numeric or overflowing text, such
                    // as "99999999999", makes toInt throw and stores 0.
                    val number = try {
                        if (s.isEmpty()) null else s.toString().toInt()
                    } catch (e: Exception) {
                        0
                    }
                    // The focused field's view id decides which limit is written.
                    when (it.id) {
                        R.id.editTextMax -> warning.maxlimit = number
                        R.id.editTextMin -> warning.minlimit = number
                    }
                    updateSaveButtonStatus()
                }
            }
        }
    }

    fun updateSaveButtonStatus() {
        // Enabled while at least one row reports a change.
        buttonSave.isEnabled = adapter.datas.firstOrNull { it.isChanged() } != null
    }

    /**
     * Set by the watcher to the last edited field so the keyboard can be hidden after saving.
     */
    var lastEditText: EditText? = null

    @LayoutId(R.layout.inventory_waring_setting_item)
    class Holder(v: View, private val watcher: TextWatcher) : IViewHolder<InventoryWaring>(v) {
        override fun update(data: InventoryWaring, position: Int) {
            // The tag lets the watcher find this row's data from the focused EditText.
            itemView.setTagX(data)
            itemView.textViewModel.text = data.modelname
            itemView.textViewInstallCountLabel.showDefaultOrHint(data.isArea())
            itemView.textViewInstallCount.text = "${data.installnum ?: 0}"
            itemView.textViewWarningLabel.showDefaultOrHint(data.isArea())
            // The watcher acts on whatever field has focus. Detaching it before setText keeps
            // rebinding a recycled row from writing this row's values into the focused row.
            itemView.editTextMin.removeTextChangedListener(watcher)
            itemView.editTextMax.removeTextChangedListener(watcher)
            itemView.editTextMin.setText(data.minlimit?.toString() ?: "")
            itemView.editTextMax.setText(data.maxlimit?.toString() ?: "")
            itemView.editTextMin.addTextChangedListener(watcher)
            itemView.editTextMax.addTextChangedListener(watcher)
        }
    }
}

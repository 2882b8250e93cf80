/*
 * Lets a user request devices for one of their storages. start checks that the user has a storage
 * allowed to request devices, fetches the device type groups and passes them to the activity as an
 * extra. onCreate flattens those groups into one DeviceApply row per child type and shows them in
 * a list. In that list one checked row at a time reveals its count, date and remark editors, and
 * those editors write straight into the row's DeviceApply. Commit sends the rows with a positive
 * count under the storage currently chosen from the title popup.
 */
package com.ellalin.ect.activity.stock

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cpiz.android.bubbleview.RelativePos
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.createDatePickerDialog
import com.garrolia.xintent.show
import com.garrolia.xintent.toNotZeroString
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.AdapterS
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.data.User
import com.ellalin.ect.data.stock.DeviceApply
import com.ellalin.ect.data.stock.DeviceApplyRequest
import com.ellalin.ect.data.stock.DeviceApplyType
import com.ellalin.ect.data.stock.DeviceStorage
import com.ellalin.ect.util.SimpleTextWatcher
import com.ellalin.ect.util.createPopWindow

import kotlinx.android.synthetic.main.activity_apply_device.*

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class ApplyDeviceActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val storages = User.it.userInfo.storages

            // A null storage list counts the same as having no allowed storage and leads to the
            // warning dialog.
            val hasStorage = storages != null && storages.any { it.canApplyDevice() }

            if (hasStorage) {
                api.fetchApplyDeviceTypes().subscribeX(context) {
                    // prepareData reads these type groups back from the intent.
                    XIntent.startActivity<ApplyDeviceActivity>(context, it.data as Serializable)
                }
            } else {
                helper.showDialogWarning(context, "暂无要货权限，请联系管理员")
            }
        }
    }

    /**
     * Position of the row whose checkbox is checked, or null before any row has been checked.
     */
    private var checkedIndex: Int? = null

    /**
     * Set by initStorages during onCreate and replaced by the title popup; the history button and
     * commit both read it.
     */
    lateinit var currentStorage: DeviceStorage

    private val onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { view, checked ->
        val parent = view.parent as View
        parent.findViewById<View>(R.id.layoutDetail).show(checked)
        if (checked) {
            val index = view.tag as Int
            // Unchecking the earlier row calls this listener again with false, which hides that
            // row's detail. The row is found by the position tag that Holder.update puts on each
            // checkbox.
            if (checkedIndex != null && checkedIndex != index) {
                recyclerView.findViewWithTag<CheckBox>(checkedIndex)?.isChecked = false
            }
            checkedIndex = index
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_device)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false

        val datas = prepareData()

        recyclerView.adapter = object : AdapterS<Holder, DeviceApply>(context, datas, Holder::class, arrayOf(onCheckedChangeListener)) {
            override fun onBindViewHolder(holder: Holder, position: Int) {
                super.onBindViewHolder(holder, position)
                // For example, position 0 gets a top margin of 0 and position 3 gets minus
                // space_small.
                val top = if (position == 0) 0 else marginTop
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams

                // Layout params are only reassigned when the margin actually changes.
                if (lp.topMargin != top) {
                    lp.topMargin = top
                    holder.itemView.layoutParams = lp
                }
            }

            // negative margin lets following items overlap the previous one
            val marginTop = -resources.getDimensionPixelSize(R.dimen.space_small)
        }

        initStorages()

        buttonShowHistory.setOnClickListener { startActivity(XIntent<ApplyDeviceHistoryActivity>(context, currentStorage)) }
        buttonCommit.setOnClickListener {
            // The holders edit these same DeviceApply objects, so the filter sees the counts typed
            // into the list.
            val commitList = datas.filter { it.count > 0 }
            commitApply(commitList)
        }
    }

    private fun initStorages() {
        // This relies on start having found at least one allowed storage; with none, the !! or
        // first() throws.
        val storages = user.userInfo.storages!!.filter { it.canApplyDevice() }
        currentStorage = storages.first()
        textViewTITLE.text = currentStorage.name

        textViewTITLE.setOnClickListener { view ->
            createPopWindow(
                storages.toTypedArray(),
                { item ->
                    currentStorage = item
                    textViewTITLE.text = currentStorage.name
                }).showArrowTo(view, RelativePos(0, 2), 0, 0)
        }
    }

    private fun prepareData(): MutableList<DeviceApply> {
        val types = XIntent.readSerializableExtraList<DeviceApplyType>(this)!!

        val list = mutableListOf<DeviceApply>()
        // For example, a group labelled A with children x and y gives rows typed A-x and A-y.
        types.forEach { group ->
            list += group.children.map { type ->
                DeviceApply().apply { this.type = group.label + "-" + type.label }
            }
        }
        return list
    }

    private fun commitApply(list: List<DeviceApply>) {
        // An empty list sends nothing and gives no feedback.
        if (list.isNotEmpty()) {
            DeviceApplyRequest().run {
                this.list = list
                storageId = currentStorage.id
                api.commitApplyDevices(this).subscribeX(context) {
                    showActionDone()
                }
            }
        }
    }

    @LayoutId(R.layout.apply_device_item)
    class Holder(v: View, private val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) : IHolder<DeviceApply>(v) {
        /**
         * The watchers below write into whichever item was bound last.
         */
        lateinit var data: DeviceApply
        private val format = SimpleDateFormat("yyyy/MM/dd")

        init {
            itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(onCheckedChangeListener)
            itemView.findViewById<EditText>(R.id.editTextCount).addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Empty or non-numeric input becomes 0, which leaves the row out of the
                    // commit.
                    data.count = if (s.isNotEmpty()) s.toString().toIntOrNull() ?: 0 else 0
                }
            })
            itemView.findViewById<TextView>(R.id.textViewChooseDate).setOnClickListener {
                val dialog = createDatePickerDialog(itemView.context) {
                    data.date = Date(it.timeInMillis)
                    // Rebinding the same item refreshes the date text. The current position tag is
                    // kept on the checkbox.
                    update(data, itemView.findViewById<CheckBox>(R.id.checkBox).tag as Int)
                }
                // Dates before the current moment can't be picked.
                dialog.datePicker.minDate = System.currentTimeMillis()
                dialog.show()
            }
            itemView.findViewById<EditText>(R.id.editTextRemark).addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable) {
                    data.remark = s.toString()
                }
            })
        }

        override fun update(data: DeviceApply, position: Int) {
            // This must be assigned before the setText calls below, because they fire the text
            // watchers, which write into data.
            this.data = data

            itemView.findViewById<CheckBox>(R.id.checkBox).tag = position
            itemView.findViewById<CheckBox>(R.id.checkBox).text = data.type
            itemView.findViewById<EditText>(R.id.editTextCount).setText(toNotZeroString(data.count))

            itemView.findViewById<TextView>(R.id.textViewDate).text = if (data.date == null) "" else format.format(data.date)
            itemView.findViewById<EditText>(R.id.editTextRemark).setText(data.remark ?: "")
        }
    }
}

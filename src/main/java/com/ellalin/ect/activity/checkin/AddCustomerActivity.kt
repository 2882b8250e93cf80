/*
 * Shows an editable list of customer contacts for one corporate record, then either sends them to
 * the server or hands them back to the caller through EventBus. The companion start gets the
 * position dictionary, fetching it only when none is given, and launches the screen with the
 * corporate info, positions, customers and a save flag, which initData reads back. Each HolderEdit
 * row copies typed name and mobile into its CustomerInfo and opens a position picker. The clicked
 * holder is kept so that a DictionaryData arriving in onGetPosition updates that row. Commit
 * checks rows by scanning on-screen views for empty fields before anything is sent or posted.
 */
package com.ellalin.ect.activity.checkin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.simple.SimpleTextWatcher
import com.garrolia.xintent.show
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.formatText
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.get
import com.garrolia.xintent.toastHint
import com.garrolia.xintent.toCn
import com.garrolia.xintent.showDefaultOrHint
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.SpinnerHintAdaper
import com.ellalin.ect.data.base.DictionaryData
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CustomerInfo

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddCustomerActivity : BaseActivity(), IEventBus {

    companion object {

        /**
         * When positions is null the list is fetched from the api under the "POSITIONCODE_CUST"
         * key; otherwise the given list goes straight to the next step. The callback receives the
         * list, which a caller can pass back as positions on a later call to skip the fetch.
         */
        fun start(
            context: Context,
            info: CorporateInfo,
            customers: List<CustomerInfo>,
            saveNewRecord: Boolean,
            positions: List<DictionaryData>? = null,
            callback: ((List<DictionaryData>) -> Unit)? = null
        ) {
            Waterfall
                .flow<List<DictionaryData>> { flow ->
                    if (positions == null) {
                        api.fetchDictionaryDatas("POSITIONCODE_CUST")
                            .subscribeX(context) {
                                flow.next(it.data)
                            }
                    } else {
                        flow.next(positions)
                    }
                }
                .flow {
                    // preResult holds the list handed to flow.next in the previous step.
                    val custPositions = it.preResult!!
                    XIntent.startActivity(
                        context,
                        AddCustomerActivity::class.java,
                        info,
                        custPositions as Serializable,
                        customers as Serializable,
                        saveNewRecord
                    )
                    callback?.invoke(custPositions)
                }
        }
    }

    /**
     * Backing list handed to the adapter; initData fills it before the adapter is built.
     */
    private val customers: MutableList<CustomerInfo> = ArrayList()
    private lateinit var corp: CorporateInfo
    lateinit var adapter: AdapterX<HolderEdit, CustomerInfo>
    private lateinit var customerPositions: List<DictionaryData>
    private var saveNewRecord = true
    /**
     * Row whose position field was last clicked; it stays null until the first click, so
     * onGetPosition does nothing before then.
     */
    private var holder: HolderEdit? = null
    private val onPosClickListener = View.OnClickListener { v: View ->
        val holder = v.tag as HolderEdit
        this.holder = holder
        SelectCustomerPositionActivity.start(context, customerPositions, holder.data.position)
    }
    /**
     * The tag is the row's CustomerInfo, set in update, so the row is removed by object rather
     * than by index.
     */
    private val onDeleteClickListener = View.OnClickListener { v: View ->
        adapter.datas.remove(v.tag as CustomerInfo)
        adapter.notifyDataSetChanged()
    }

    inner class HolderEdit(itemView: View) : IViewHolder<CustomerInfo>(itemView, R.layout.customer_edit_item) {
        lateinit var adapter: SpinnerHintAdaper<DictionaryData>
        lateinit var data: CustomerInfo
        private val index = itemView.findViewById<TextView>(R.id.textViewContactName)
        val buttonDelete = itemView.findViewById<TextView>(R.id.buttonDelete)
        val position = itemView.findViewById<TextView>(R.id.textViewPosition)
        val name: TextView
        val mobile: TextView

        init {
            val details: ViewGroup = itemView.get(1)

            name = initTV(details.get(0), "姓名")
            mobile = initTV(details.get(1), "电话")

            // One watcher serves both fields and copies both texts on every change, so it must
            // only run once name and mobile show the same record.
            val watcher: SimpleTextWatcher = object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    if (isEditable) {
                        data.name = name.text.toString()
                        data.mobile = mobile.text.toString()
                    }
                }
            }

            name.addTextChangedListener(watcher)
            mobile.addTextChangedListener(watcher)
            mobile.inputType = InputType.TYPE_CLASS_PHONE
            position.setOnClickListener(onPosClickListener)
            buttonDelete.setOnClickListener(onDeleteClickListener)
        }

        override fun update(data: CustomerInfo, position: Int) {
            // Guard stays off while rebinding. Setting name fires the watcher while mobile still
            // shows the previous row's number, which would otherwise be copied into the new data.
            isEditable = false
            this.data = data
            index.tag = position
            index.formatText((position + 1).toCn())
            name.setText(data.name)
            mobile.setText(data.mobile)
            // The holder is stored as the tag so onPosClickListener can tell which row was
            // clicked.
            this.position.tag = this

            this.position.setText(data.positionName ?: "")
            isEditable = true
            // The first row never gets a delete button.
            buttonDelete.show(position != 0)
            buttonDelete.tag = data
        }

        var isEditable = false

        /**
         * Expects the label TextView at child 0 and the EditText at child 2. For label "电话" the
         * hint becomes "请输入联系人电话". Returns the EditText.
         */
        private fun initTV(raw: ViewGroup, label: String): EditText {
            raw.getChildAt(0)!!
                .run { this as TextView }
                .apply {
                    setText(label)
                }

            return raw.getChildAt(2)!!
                .run { this as EditText }
                .apply {
                    hint = "请输入联系人$label"
                }
        }

        /**
         * positionCode takes pos.name and positionName takes pos.value, and the field shows the
         * value.
         */
        fun updatePosition(pos: DictionaryData) {
            data.position = pos
            data.positionCode = pos.name
            data.positionName = pos.value
            position.text = pos.value
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_customer)
        initData()
        findViewById<RecyclerView>(R.id.recyclerView)
            .apply {
                isNestedScrollingEnabled = false
            }
            .layoutManagerOfLinearV()


        adapter = AdapterX<HolderEdit, CustomerInfo>(context, HolderEdit::class, customers, this)
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)

        findViewById<TextView>(R.id.buttonAdd)
            .apply {
                show(corp.isNew || saveNewRecord)
            }
            .setOnClickListener {
                customers.add(CustomerInfo().apply {
                    this.initTempId()
                    this.corpId = corp.id
                })
                // The new record is appended last, so after the add its index is itemCount - 1.
                adapter.notifyItemInserted(adapter.itemCount - 1)
            }

        findViewById<TextView>(R.id.buttonCommit)
            .apply {
                showDefaultOrHint(saveNewRecord)
            }
            .setOnClickListener {
                // In save mode the valid rows are inserted through the api, and an empty
                // EditCustomerMSG is posted only after the call succeeds. In the other mode
                // nothing goes to the server.
                if (saveNewRecord) {
                    val inputRecords: List<CustomerInfo> = getInputRecords() ?: return@setOnClickListener
                    api.insertCustomers(CustomerinfoBatch(inputRecords))
                        .subscribeX(context) { res ->
                            EventBus.getDefault().post(EditCustomerMSG())
                            finish()
                        }
                } else {
                    getInputRecords() ?: return@setOnClickListener
                    // Posts adapter.datas unchanged, blank rows included, not the filtered result
                    // of getInputRecords, which is used here only as a check.
                    EventBus.getDefault().post(EditCustomerMSG(adapter.datas))
                    finish()
                }
            }
    }

    /**
     * Returns null after showing a hint when a row other than the last has an empty field.
     * Otherwise it returns only fully filled records. Example with three rows: a blank row 2
     * passes and is left out by the filter, while a blank row 1 fails. A single blank row fails
     * too, because i == 0 is also the last index.
     */
    private fun getInputRecords(): List<CustomerInfo>? {
        val in_count = adapter.itemCount
        //校验输入是否有效 除了最后一个之外 其他都不能有无效的空的数据
        if (in_count > 0) {
            var i = 0;
            do {
                // Rows are read as RecyclerView children by index, so validation follows the views
                // on screen, not the data.
                val child = findViewById<RecyclerView>(R.id.recyclerView).getChildAt(i) as ViewGroup
                if (isInvalidData(false, child)) {
                    if (i == 0 || i != in_count - 1) {
                        isInvalidData(true, child)
                        return null;
                    }
                }
                ++i
            } while (i < in_count)
        }

        //提交有数据的record即可
        return adapter.datas.filter { t: CustomerInfo ->
            t.isFullInputed
        }
    }

    private fun initData() {
        customerPositions = XIntent.readSerializableExtraList(this, DictionaryData::class.java)!!
        corp = XIntent.readSerializableExtra(this, CorporateInfo::class.java)!!
        val list1 = XIntent.readSerializableExtraList(this, CustomerInfo::class.java)
        // An absent or empty list yields one blank row tied to the corporate id, so the screen
        // always opens with a first row.
        if (list1.isNullOrEmpty()) {
            customers.add(
                CustomerInfo().apply {
                    this.initTempId()
                    this.corpId = corp.id
                })
        } else {
            customers.addAll(list1)
        }
        // saveNewRecord defaults to true when that extra is absent.
        saveNewRecord = XIntent.readSerializableExtra(this, Boolean::class.javaObjectType, true)!!
    }

    /**
     * Searches depth-first for the first TextView that isEmpty reports as empty, descending into
     * nested ViewGroups. Only that first empty field shows its hint when toast is true. Any
     * TextView counts, so labels that have text pass.
     */
    private fun isInvalidData(toast: Boolean, vg: ViewGroup = findViewById<RecyclerView>(R.id.recyclerView)): Boolean {
        val count = vg.childCount;
        if (count > 0) {
            var i = 0;
            do {
                val child = vg.get<View>(i)
                if (child is TextView) {
                    if (child.isEmpty()) {
                        if (toast) child.toastHint()
                        return true
                    }
                } else if (child is ViewGroup) {
                    if (isInvalidData(toast, child)) {
                        return true
                    }
                }
                ++i
            } while (i < count)

        }
        return false
    }

    @Subscribe
    fun onGetPosition(p: DictionaryData) {
        // Applies a posted DictionaryData to the holder saved by onPosClickListener.
        holder?.updatePosition(p)
    }
}

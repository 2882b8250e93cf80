/*
 * Shows one package shipment on a screen that runs in one of two modes, chosen by whether a
 * batch-number extra arrives. In apply mode the user picks an action type, sender, receiver,
 * delivery type, dates and devices, and `commit` runs three calls in order to submit them. In
 * detail mode the activity reads a delivery record, task, logistics info and a list flag from the
 * intent. It fills the same views read-only and, for a received package still in the sent state,
 * offers confirm and reject actions. Picked users, scan results and chosen devices arrive as bus
 * events handled by the `@Subscribe` methods.
 */
package com.ellalin.ect.activity.stock

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.bottomGravity
import com.garrolia.xintent.children
import com.garrolia.xintent.clearTime
import com.garrolia.xintent.createDatePickerDialog
import com.garrolia.xintent.enableInputMethod
import com.garrolia.xintent.format
import com.garrolia.xintent.gone
import com.garrolia.xintent.hasDrawableRight
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.label
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.setDrawableLeft
import com.garrolia.xintent.setDrawableRight
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.showTipWithLabel
import com.garrolia.xintent.toast
import com.garrolia.xintent.updateDate
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.base.ScanResult
import com.ellalin.ect.adapter.ExpandableAdapter4LostDevice
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.data.stock.DeliveryStatusNew
import com.ellalin.ect.data.stock.DeliveryType
import com.ellalin.ect.data.stock.PackageTravel
import com.ellalin.ect.data.stock.StoActionType
import com.ellalin.ect.data.stock.Trace
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.util.showOptionDialog
import kotlinx.android.synthetic.main.activity_package_travel.*
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.Subscribe

class PackageTravelActivity : BaseActivity(), IEventBus {

    private var batchNo = ""
    private lateinit var adapter: ExpandableAdapter4LostDevice

    /**
     * Apply mode is on exactly when `onCreate` stored a non-empty batch number; detail mode keeps
     * the default empty string.
     */
    private fun isApplyMode() = batchNo.isNotEmpty()
    /**
     * Each delivery type maps to the input views it needs. Several views, such as the dates and
     * fee, appear under more than one type, which is why `showDeliveryType` orders its hide and
     * show passes.
     */
    private lateinit var deliveryTypeView: Map<DeliveryType, List<TextView>>
    private var logisticsInfo: Trace.LogisticsInfo? = null
    /**
     * Only read from the intent in detail mode; false means the screen is used for receiving and
     * can offer receipt confirmation.
     */
    private var sendPackageList = true
    var expressCompanies: List<DictItem>? = null
    var stoActionTypes: List<StoActionType>? = null
    var dr: DeliveryRecord? = null
    /**
     * Starts with an empty `Delivery` so apply mode can write delivery fields straight away;
     * detail mode replaces the whole object with the intent extra.
     */
    var task = PackageTravel().apply {
        delivery = PackageTravel.Delivery()
    }

    var selectedDeliveryType: DeliveryType? = null
    /**
     * Used both to render dates into text views and to format stored dates in `loadDetail`.
     */
    private val f = SimpleDateFormat("yyyy/MM/dd")

    private fun initDeliveryType() {
        deliveryTypeView = mapOf(
                DeliveryType.EXPRESS to mutableListOf<TextView>(
                        findViewById(R.id.textViewDeliveryDate),
                        findViewById(R.id.textViewArrivalDate),
                        findViewById(R.id.textViewCompany),
                        findViewById(R.id.editTextPackageNumber),
                        findViewById(R.id.editTextFee)),
                DeliveryType.SPECIAL to mutableListOf<TextView>(
                        findViewById(R.id.textViewDeliveryDate),
                        findViewById(R.id.textViewArrivalDate),
                        findViewById(R.id.editTextCarNumber),
                        findViewById(R.id.editTextMobile),
                        findViewById(R.id.editTextFee)),
                DeliveryType.ENTRUST to mutableListOf<TextView>(
                        findViewById(R.id.textViewDeliveryDate),
                        findViewById(R.id.textViewArrivalDate),
                        findViewById(R.id.editTextCarNumber),
                        findViewById(R.id.editTextMobile),
                        findViewById(R.id.editTextFee)),
                DeliveryType.DIRECT to mutableListOf<TextView>(
                        findViewById(R.id.textViewDeliveryDate),
                        findViewById(R.id.textViewArrivalDate),
                        findViewById(R.id.editTextFee)
                )
        )
        // `isChecked` lives on the enum constants, so it is shared by every use of `DeliveryType`.
        // Clearing it here hides every type-specific field until a type is picked.
        DeliveryType.values().forEach { it.isChecked = false }
        showDeliveryType()
        // Seeding all three date views gives each a `Date` tag. `loadInput` casts those tags
        // without a null check, so this must run before any commit.
        showDate(findViewById(R.id.textViewCreateDate))
        showDate(findViewById(R.id.textViewDeliveryDate))
        showDate(findViewById(R.id.textViewArrivalDate))
    }

    /**
     * Toggles a view and its label together, showing them when the type is checked and hiding them
     * otherwise.
     */
    private fun showDeliveryTypeItems(mDeliveryType: DeliveryType) {
        deliveryTypeView.getValue(mDeliveryType).forEach { showItem(it, mDeliveryType.isChecked) }
    }

    fun showDeliveryType() {
        // unchecked types are hidden first, so fields shared with the checked type end up visible
        deliveryTypeView.keys.filterNot { it.isChecked }.forEach { showDeliveryTypeItems(it) }
        // For example, with SPECIAL checked, the fee and date fields are first hidden by EXPRESS,
        // ENTRUST and DIRECT. SPECIAL's own pass then shows them again along with car number and
        // mobile.
        deliveryTypeView.keys.firstOrNull { it.isChecked }?.also { showDeliveryTypeItems(it) }
    }

    private fun loadInput() {
        // The three dates come from view tags set by `showDate`, not from the displayed text.
        task.action_date = findViewById<TextView>(R.id.textViewCreateDate).tag as Date
        task.delivery.apply {
            delivery_date = findViewById<TextView>(R.id.textViewDeliveryDate).tag as Date
            estreceive_date = findViewById<TextView>(R.id.textViewArrivalDate).tag as Date
            remarks = findViewById<EditText>(R.id.editTextRemark).text.toString()
            // Only visible fields are copied, so text left in a field of a previously selected
            // delivery type is not sent. `isShown` also requires every ancestor to be visible.
            if (findViewById<EditText>(R.id.editTextPackageNumber).isShown) delivery_no = findViewById<EditText>(R.id.editTextPackageNumber).text.toString()
            if (findViewById<EditText>(R.id.editTextMobile).isShown) contact_no = findViewById<EditText>(R.id.editTextMobile).text.toString()
            if (findViewById<EditText>(R.id.editTextFee).isShown) delivery_fee = findViewById<EditText>(R.id.editTextFee).text.toString()
            if (findViewById<EditText>(R.id.editTextCarNumber).isShown) vehicleplate = findViewById<EditText>(R.id.editTextCarNumber).text.toString()
        }
    }

    private fun showItem(view: View, show: Boolean) {
        view.label.visibility = if (show) View.VISIBLE else View.GONE
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Writes the formatted text and a matching `Date` tag, defaulting to now. For example, a
     * calendar on 5 March 2024 yields the text 2024/03/05.
     */
    private fun showDate(view: TextView, calendar: Calendar = Calendar.getInstance()) {
        view.text = f.format(calendar.timeInMillis)
        view.tag = Date(calendar.timeInMillis)
    }

    /**
     * Collects the always-present fields, then the fields of the chosen delivery type, if any. It
     * returns false at the first empty required one after showing its tip. If all are filled, it
     * still fails when no device has been added.
     */
    private fun isValidCommit(): Boolean {
        val viewToValidate = mutableListOf<TextView>()
        viewToValidate.add(findViewById(R.id.textViewStoActionType))
        viewToValidate.add(findViewById(R.id.textViewCreateDate))
        viewToValidate.add(findViewById(R.id.textViewDeliveryType))
        // With no delivery type picked, only the base fields are checked here; the delivery-type
        // view itself then catches the omission if its label is marked required.
        selectedDeliveryType?.also { viewToValidate.addAll(deliveryTypeView.getValue(it)) }
        viewToValidate.add(findViewById(R.id.textViewSender))
        viewToValidate.add(findViewById(R.id.textViewReceiver))
        // a required field is one whose label carries a right drawable
        return viewToValidate.firstOrNull { it.isEmpty() && it.label.hasDrawableRight() }
                ?.also { it.showTipWithLabel() }?.let { false }
                ?: if (adapter.allProds.isEmpty()) {
                    toast("请选择设备")
                    false
                } else true
    }

    fun commit() {
        if (!isValidCommit()) return
        // Runs only after validation passes, so the dates and visible fields are read once the
        // form is known to be complete.
        loadInput()
        // Three chained steps share the batch number: clear the stored buffer, store the chosen
        // products under the sender's storage, then send the task.
        Waterfall.flow {
            api.deleteStoreBuffer(batchNo).subscribeX(this@PackageTravelActivity.context, CommitSuccessHandler(this))
        }.flow {
            storeBufferProds(adapter.allProds, batchNo, senderStorageId!!).subscribeXBuilder(this@PackageTravelActivity.context)
                    .successOnly(false).response(CommitResultHandler(this, this@PackageTravelActivity))
        }.flow {
            api.commitDispathPackage(task).subscribeX(this@PackageTravelActivity.context, CommitSuccessHandler(this@PackageTravelActivity))
        }
    }

    /**
     * Read from the `PackageUser` that `onGetPackageUser` stores in the sender view's tag; null
     * until a sender with a storage has been chosen.
     */
    private val senderStorageId: Int?
        get() = (textViewSender.tag as PackageUser?)?.selectedStorage?.id

    private fun initOnClickListener() {
        buttonCommit.setOnClickListener { commit() }
        buttonAddDevice.setOnClickListener {
            // Devices are picked from the sender's storage, so a missing sender shows the sender
            // tip instead of opening the chooser.
            val storageId = senderStorageId
            if (storageId == null) textViewSender.showTipWithLabel()
            else ChooseDeviceActivity.start(context, user.userInfo.userId, storageId)
        }
        textViewStoActionType.setOnClickListener { chooseStoActionType() }
        textViewSender.setOnClickListener {
            // Passing the existing tag reopens the chooser with the previous choice; otherwise a
            // fresh `PackageUser(true)` is sent, while the receiver side uses `false`.
            XIntent.startActivity(context, PackageUserActivity::class, (it.tag ?: PackageUser(true)) as Serializable)
        }
        textViewReceiver.setOnClickListener {
            XIntent.startActivity(context, PackageUserActivity::class, (it.tag ?: PackageUser(false)) as Serializable)
        }
        textViewDeliveryType.setOnClickListener {
            val deliveryTypes = deliveryTypeView.keys.toList()
            showOptionDialog(textViewDeliveryType.label.text.toString(),
                    4, deliveryTypes) { type ->
                selectedDeliveryType = type
                task.delivery.delivery_type = type
                textViewDeliveryType.text = type.label
                // Exactly one type ends up checked, so `showDeliveryType` shows only that type's
                // fields.
                DeliveryType.values().forEach { it.isChecked = it == type }
                showDeliveryType()
            }
        }
        textViewCompany.setOnClickListener { chooseExpressCompany() }
        textViewDeliveryDate.setOnClickListener { chooseDate(it) }
        textViewArrivalDate.setOnClickListener { chooseDate(it) }
        textViewCreateDate.setOnClickListener { chooseDate(it) }
        buttonScan.setOnClickListener { QrscanActivity.start(context) }
    }

    /**
     * An empty remark leaves the dialog open. The callback fires only after a non-empty remark is
     * entered and the dialog is dismissed.
     */
    private fun showErrorRemark(callback: (String) -> Unit) {
        val dialog = helper.showDialog(context, R.layout.count_error_remark_dialog)
        val editText = dialog.findViewById<EditText>(R.id.editTextRemark)
        dialog.enableInputMethod(editText)
        // The button id comes from the com.garrolia resources, not the app's R.
        dialog.findViewById<View>(com.garrolia.R.id.buttonCommit).setOnClickListener {
            if (editText.isNotEmpty()) {
                dialog.dismiss()
                callback(editText.text.toString())
            }
        }
    }

    internal fun commitReceiptConfirm(deliveryId: Int, dialog: Dialog, view: View, remark: String) {
        // The clicked view's own text is sent as the condition flag, so the dialog's button label
        // is the value the server receives.
        val goodFlag = (view as TextView).text.toString()
        api.receiptConfirm(deliveryId, goodFlag, remark).subscribeX(context, ConfirmCommitHandler(dialog, this))
    }

    @Subscribe
    fun onGetScanResult(data: ScanResult) {
        // Looks the scanned content up and adds the single matching product, or shows a toast when
        // none is found.
        api.fetchScanProd(data.content).subscribeX(context) {
            if (it.data != null) {
                adapter.addProds(listOf(it.data!!))
            } else {
                toast("未查询到该设备")
            }
        }
    }

    @Subscribe
    fun onGetSelectedProds(data: SelectedProds) {
        adapter.addProds(data.list)
    }

    @Subscribe
    fun onGetPackageUser(u: PackageUser) {
        (if (u.isSender) textViewSender else textViewReceiver).let {
            it.tag = u
            // Both the selected address and the selected storage must be set on the event; the
            // `!!` calls throw otherwise.
            u.selectedAddress!!.apply { it.text = "${userName} $mobile\n$address" }
            // The sender fills the source storage and address of the task, the receiver the
            // destination ones.
            if (u.isSender) {
                task.storage_id = u.selectedStorage!!.id
                task.delivery.from_address_id = u.selectedAddress!!.id
            } else {
                task.delivery.to_address_id = u.selectedAddress!!.id
                task.to_storage_id = u.selectedStorage!!.id
            }
        }
    }

    private fun chooseStoActionType() {
        // Loads the action types once and caches them. On later taps `f.next()` skips straight to
        // the dialog step; otherwise `f` is handed to the loading handler.
        Waterfall.flow { f ->
            if (stoActionTypes == null)
                api.fetchStoActionTypes().subscribeX(this@PackageTravelActivity.context, StoActionTypesHandler(this@PackageTravelActivity, f))
            else f.next()
        }.flow {
            showOptionDialog(textViewStoActionType.label.text.toString(),
                    4, stoActionTypes!!, StoActionTypeSelectedHandler(this@PackageTravelActivity))
        }
    }

    private fun chooseExpressCompany() {
        // Same load-once pattern as `chooseStoActionType`, for the list of express companies.
        Waterfall.flow { f ->
            if (expressCompanies == null)
                api.fetchExpressCompanies().subscribeX(this@PackageTravelActivity.context, ExpressCompaniesHandler(this@PackageTravelActivity, f))
            else f.next()
        }.flow {
            showOptionDialog("物流公司", 1,
                    expressCompanies!!, ExpressCompanySelectedHandler(this@PackageTravelActivity))
        }
    }

    private fun chooseDate(v: View) {
        v as TextView
        // Dates before today cannot be picked: the picker opens at today's midnight and uses it as
        // the minimum.
        val calendar = Calendar.getInstance().apply { clearTime() }
        val dialog = createDatePickerDialog(this) { showDate(v, it) }
        dialog.updateDate(calendar)
        dialog.datePicker.minDate = calendar.timeInMillis
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_travel)
        initDeliveryType()
        // A missing or empty batch-number extra both give "", which selects detail mode.
        batchNo = XIntent.with(this)?.readExtra(String::class.java, null).let { if (it == null || it.isEmpty()) "" else it }
        // Views must be found by `initDeliveryType` before the mode is known, and the adapter is
        // told the mode at construction.
        adapter = ExpandableAdapter4LostDevice(context, null, isApplyMode())
        textViewTITLE.showDefaultOrHint(isApplyMode())
        textViewDeliveryStatus.show(!isApplyMode())
        logisticsInfoLayout.show(!isApplyMode())
        textViewTip.show(isApplyMode())
        buttonCommit.show(isApplyMode())
        if (isApplyMode()) {
            textViewOrderNumber.text = batchNo
            task.batch_no = batchNo
            // Click handlers for editing are installed only in apply mode, so detail mode's views
            // stay inert apart from those wired in `loadDetail` and `initConfirmPackage`.
            initOnClickListener()
        } else {
            dr = XIntent.with(this)?.readExtra(DeliveryRecord::class.java, null)
            // Detail mode requires both the `PackageTravel` extra and the Boolean extra; a missing
            // one throws on `!!`.
            task = XIntent.with(this)?.readExtra(PackageTravel::class.java, null)!!
            logisticsInfo = XIntent.with(this)?.readExtra(Trace.LogisticsInfo::class.java, null)
            sendPackageList = XIntent.with(this)?.readExtra(Boolean::class.javaObjectType, null)!!
            // The read-only fill has to run before `initConfirmPackage`, which relies on `dr` and
            // `sendPackageList` already read here.
            loadDetail()
            initConfirmPackage()
        }
        expandableListView.setAdapter(adapter)
    }

    /**
     * Fills every view from `task.delivery` and `dr`, then disables inputs and strips hints and
     * required markers, so the form shows values only.
     */
    private fun loadDetail() {
        task.delivery.apply {
            // The status name is parsed to pick the badge icon and color. It is also used to
            // decide later whether the return-reason section is shown.
            val status = DeliveryStatusNew.parse(dr!!.delivery_status_name)
            textViewDeliveryStatus.text = dr!!.delivery_status_name
            textViewDeliveryStatus.setDrawableLeft(status.icon)
            textViewDeliveryStatus.setBackgroundResource(status.colorRes)
            // A record without a delivery type is treated as DIRECT, which hides the logistics row
            // and shows only dates and fee.
            if (delivery_type == null) delivery_type = DeliveryType.DIRECT
            textViewDeliveryType1.text = delivery_type.label
            when (delivery_type) {
                DeliveryType.EXPRESS -> {
                    // For express, the first trace is shown; tapping the row opens the full route
                    // with the contact number.
                    if (logisticsInfo?.traces.isNullOrEmpty()) logisticsInfoLayout.gone()
                    else {
                        logisticsInfoLayout.show()
                        val trace = logisticsInfo!!.traces.first()!!
                        textViewLogisticsInfo.text = trace.msg
                        textViewLogisticsDate.text = trace.date
                    }
                    logisticsInfoLayout.setOnClickListener {
                        XIntent.startActivity(context,
                                PackageTravelRouteActivity::class, logisticsInfo, contact_no)
                    }
                }
                DeliveryType.SPECIAL, DeliveryType.ENTRUST -> {
                    textViewLogisticsInfo.text = "联系电话：$contact_no"
                    textViewLogisticsInfo.setDrawableRight(R.drawable.icon_phone)
                    textViewLogisticsDate.gone()
                    // Courier and entrusted deliveries show the contact phone instead, and a tap
                    // places a call to it.
                    logisticsInfoLayout.setOnClickListener { helper.startCall(context, contact_no) }
                }
                else -> logisticsInfoLayout.gone()
            }
            textViewOrderNumber.text = task.batch_no
            textViewStoActionType.text = task.action_type_name
            textViewDeliveryType.text = delivery_type.label
            DeliveryType.values().forEach { it.isChecked = it == delivery_type }
            showDeliveryType()
            val t = delivery_date.format(f)
            textViewDeliveryDate.text = t
            textViewArrivalDate.text = estreceive_date.format(f)
            textViewCompany.text = delivery_corp_name
            editTextPackageNumber.setText(delivery_no)
            editTextCarNumber.setText(vehicleplate)
            editTextMobile.setText(contact_no)
            // A missing fee is shown as 0.
            editTextFee.setText(delivery_fee ?: "0")
            textViewSender.text = "${fromContactPerson} ${fromContactNo}\n$from_address"
            textViewReceiver.text = "${toContactPerson} ${toContactNo}\n$to_address"
            editTextRemark.isEnabled = false
            editTextRemark.hint = "无"
            editTextRemark.setText(remarks)
            backLayout.show(status == DeliveryStatusNew.back)
            textViewReason.text = delivery_reason
        }
        disableInput()
        clearDrawableRight()
        disableAddDevice()
        // Devices come from the task, not from scanning or choosing, since `disableAddDevice` has
        // just hidden those buttons.
        adapter.datas.addAll(task.prods)
        adapter.notifyDataSetChanged()
    }

    private fun disableInput() {
        // Walks the view tree recursively and disables only visible `EditText`s; hidden fields are
        // left as they are.
        fun disable(view: View) {
            when (view) {
                is ViewGroup -> view.children().forEach { disable(it) }
                is EditText -> if (view.visibility == View.VISIBLE) view.isEnabled = false
            }

        }
        disable(rootLayout)
    }

    private fun clearDrawableRight() {
        fun clear(v: View) {
            when (v) {
                is ViewGroup -> {
                    v.children().forEach { clear(it) }
                }
                is TextView -> {
                    // Since `EditText` is a `TextView`, visible inputs inside `cardLayout` also
                    // lose their right drawable and hint.
                    if (v.visibility == View.VISIBLE) {
                        if (v.hasDrawableRight()) v.setDrawableRight(null)
                        v.hint = ""
                    }
                }
            }
        }
        clear(cardLayout)
    }

    private fun disableAddDevice() {
        buttonAddDevice.gone()
        deviceDivider.gone()
        buttonScan.gone()
    }

    private fun initConfirmPackage() {
        if (!sendPackageList) {
            textViewTITLE.text = "确认收货"
        }
        // Confirm and reject are offered only on the receiving side, and only while the record is
        // still in the sent state.
        if (!sendPackageList && dr!!.deliveryStatus == DeliveryStatusNew.sent) {
            actionLayout.show()
            buttonReject.setOnClickListener {
                XIntent.startActivity(context, SendPackageBackActivity::class, dr)
            }
            // The reject button stays visible but is disabled when the record says rejection is
            // not allowed.
            buttonReject.isEnabled = dr!!.canReject()
            buttonConfirm.setOnClickListener {
                val deliveryId = dr!!.delivery_id
                val dialog = helper.showDialog(context, R.layout.confirm_package_dialog)
                dialog.bottomGravity()
                val textViewBad = dialog.findViewById<View>(R.id.textViewBad)
                // Choosing the bad-condition option confirms at once with an empty remark; the
                // count-error option first asks for a remark through `showErrorRemark`.
                textViewBad.setOnClickListener { view ->
                    dialog.dismiss()
                    commitReceiptConfirm(deliveryId, dialog, view, "")
                }
                dialog.findViewById<View>(R.id.buttonCountError).setOnClickListener { view ->
                    dialog.dismiss()
                    showErrorRemark(ConfirmRemarkHandler(view, deliveryId, this, dialog))
                }
            }
        }
    }

    companion object {
        /**
         * Opens the screen through five chained steps, each given the record and context; only the
         * last one also receives the list flag. With no record passed, `dr` is null and
         * `sendPackageList` defaults to true.
         */
        fun start(context: Context, dr: DeliveryRecord? = null, sendPackageList: Boolean = true) {
            Waterfall.flow(DispatchSerialStep(dr, context))
                    .flow(PackageTravelDetailStep(dr, context))
                    .flow(LogisticsInfoStep(dr, context))
                    .flow(DevicesStep(dr, context))
                    .flow(OpenPackageTravelStep(context, dr, sendPackageList))
        }
    }
}

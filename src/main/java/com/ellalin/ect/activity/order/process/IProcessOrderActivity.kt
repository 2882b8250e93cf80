/*
 * Runs the second step of processing a work order: it takes a pending order buffer out of the
 * app's sticky cache, builds one device group per power type, and collects remarks, device photos
 * and bill images. Subclasses supply initDeviceGroup, initDeviceItem and commitOrder. Methods
 * taking a Flow call flow.next() only when their step succeeds, so they can be chained; a failed
 * check returns or shows an error without advancing. Each device item view keeps its
 * IOrderDeviceHolder in a view tag keyed by the item layout id, created on first access according
 * to the order type. Top-level helpers load package models and then stock devices in a two-stage
 * Waterfall, and run Rx calls on the io thread with results delivered on the main thread.
 */
package com.ellalin.ect.activity.order.process

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrolia.xintent.ActivityKiller
import com.garrolia.xintent.Flow
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.findParent
import com.garrolia.xintent.gone
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.order.FinishedOrder
import com.ellalin.ect.activity.order.exbinding.ImageExBinding
import com.ellalin.ect.activity.stock.SelectedProds
import com.ellalin.ect.data.order.CarInfoRequest
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.InstallBuffer
import com.ellalin.ect.data.order.NewOrderBuffer
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderBuffer
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.OrderRemark
import com.ellalin.ect.data.order.OrderType
import com.ellalin.ect.data.order.ProdPowerType
import com.ellalin.ect.data.order.RepairOrderBuffer
import com.ellalin.ect.data.stock.IDeviceChooser
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.net.data.InstallDictionaries
import com.ellalin.ect.showWithLabel
import com.ellalin.ect.tvLabel
import com.ellalin.ect.toastHintPreEnd
import com.ellalin.ect.util.ImageCaptureUtil
import com.ellalin.ect.util.fetchAddress
import com.ellalin.ect.util.showOptionDialog
import com.ellalin.ect.util.uploadImages
import com.ellalin.ect.view.ExecutableLayout
import com.ellalin.ect.view.TextViewStatus

import ezy.ui.view.RoundButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import android.content.Context
import com.garrolia.retrofitrxutil.ObserverX
import com.garrolia.xintent.Waterfall
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.data.stock.ModelData
import com.ellalin.ect.net.ApiUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base activity generic over the kind of order buffer it consumes; ORDER_BUFFER is the type that
 * initData casts the cached buffer to.
 */
abstract class IProcessOrderActivity<ORDER_BUFFER : OrderBuffer> : BaseActivity(),
    IEventBus, IOrderDetail, UploadImageHolderOwner {
    lateinit var data: Order
    private var carInfoRequest: CarInfoRequest? = null
    lateinit var orderBuffer: ORDER_BUFFER
    /**
     * Created in onCreate before initData, so subclass overrides of initData can already use it.
     */
    lateinit var imageCaptureUtil: ImageCaptureUtil
    /**
     * Not assigned in this class; it must be set before initInstallBuffer runs in onCreate, for
     * example by an initData override.
     */
    lateinit var deviceChooser: IDeviceChooser
    private lateinit var catagorys: List<IFromDevice>
    lateinit var installPositionCodes: List<DictItem>
    /**
     * Saved per-device state from an earlier visit; showBuffer removes entries as it replays them,
     * and onBackPressed refills it.
     */
    private lateinit var installBuffers: MutableSet<InstallBuffer>
    private lateinit var lastDeviceGroup: ViewGroup
    private var installDictionaries: InstallDictionaries? = null
    /**
     * Only created when installDictionaries is non-null; binds the bill image list to
     * orderBuffer.billImages.
     */
    private var billImageExBinding: ImageExBinding? = null


    override var uploadImageHolder: UploadImageHolder? = null

    /**
     * Adapter handed to every device holder so that holders can reach the chooser, the camera
     * helper and a full group rebuild without holding the activity type.
     */
    private val processOrder = object : IProcessOrder {
        override val installPositionCodes: List<DictItem> get() {
            return this@IProcessOrderActivity.installPositionCodes
        }

        override fun selectInstallDevice(prodsLayout: View, device: IFromDevice, oldProdNum: String?) {
            deviceChooser.start(this@IProcessOrderActivity.context, device, oldProdNum)
        }

        // Rebuilds all device groups rather than only the affected one, so totals stay consistent
        // across groups.
        override fun updateCount() {
            initDeviceGroup()
        }

        override fun takePhoto(v: View) {
            imageCaptureUtil.takePhoto(v)
        }
    }

    /**
     * Consumes the first entry in App.stickyObject whose value is an OrderBuffer and removes it,
     * so the same buffer is not picked up twice. A buffer must be in the cache before this
     * activity starts, and this must run before anything reads data or orderBuffer.
     */
    open fun initData() {

        /* 获取需要处理的工单 */
        val eventCache = App.stickyObject
        val targetObjectKey = eventCache.keys.firstOrNull {
            OrderBuffer::class.java.isInstance(eventCache[it])
        }

        orderBuffer = eventCache.remove(targetObjectKey) as ORDER_BUFFER
        data = orderBuffer.data
        carInfoRequest = orderBuffer.carInfo
        catagorys = orderBuffer.fromDevices
        installBuffers = orderBuffer.installBuffers
        // Only new and repair buffers carry dictionaries; any other buffer leaves this null, and
        // initRemarks then hides the remark sections.
        installDictionaries = when (orderBuffer) {
            is NewOrderBuffer -> {
                (orderBuffer as NewOrderBuffer).dicts
            }
            is RepairOrderBuffer -> {
                (orderBuffer as RepairOrderBuffer).dicts
            }
            else -> {
                null
            }
        }
    }

    /**
     * The order of steps matters: initData fills the lateinit fields, initInstallBuffer seeds the
     * chooser with saved devices, and only then are the device groups built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process_order_step2)
        imageCaptureUtil = ImageCaptureUtil(this)
        initData()
        initInstallBuffer()
        // The status view receives the enum ordinal of the order type.
        findViewById<TextViewStatus>(R.id.textViewDeviceType).showStatus(data.order_type.ordinal)
        val wiredLayout = findViewById<ExecutableLayout>(R.id.wiredLayout)
        val wirelessLayout = findViewById<ExecutableLayout>(R.id.wirelessLayout)
        val otherLayout = findViewById<ExecutableLayout>(R.id.otherLayout)
        initTotalFormat(wiredLayout, wirelessLayout, otherLayout)
        findViewById<TextView>(R.id.deadlineDate).text = data.deadline
        val contactLayout = findViewById<LinearLayout>(R.id.contactLayout)
        showContact(data, contactLayout)
        initDeviceGroup()
        // A normal tap commits with the signal check; a long press passes true so the check is
        // skipped.
        findViewById<RoundButton>(R.id.buttonCommit).setOnClickListener {
            commitOrder(false)
        }
        findViewById<RoundButton>(R.id.buttonCommit).setOnLongClickListener(::commitOrderOnLongClick)
        // All install buffers get the same remark in onBackPressed, so reading it from the first
        // buffer restores it; with no buffers the field is empty.
        findViewById<EditText>(R.id.editTextRemark).setText(installBuffers.firstOrNull()?.remark
                ?: "")

        // The history link is hidden for install orders and shown for the other order types.
        findViewById<TextView>(R.id.tvHistory).show(!data.order_type.isInstall())
        findViewById<TextView>(R.id.tvHistory).setOnClickListener {
            ProcessOrderActivity.showHistoryOrder(context, data)
        }

        initRemarks()
    }

    private fun commitOrderOnLongClick(view: View): Boolean {
        commitOrder(true)
        return true
    }

    private fun initRemarks() {
        if (installDictionaries == null) {
            findViewById<FrameLayout>(R.id.layoutInstallMethod).gone()
            findViewById<FrameLayout>(R.id.layoutCurrStatus).gone()
            findViewById<RelativeLayout>(R.id.layoutDistanceTravelled).gone()
            findViewById<TextView>(R.id.otherRemarkLabel).gone()
            return
        }

        // The lambda acts as both getter and setter: called with null it returns the current bill
        // images, called with a list it stores that list in the buffer and returns null.
        billImageExBinding = ImageExBinding(this, findViewById(R.id.recyclerViewBillImages), 3, R.layout.upload_image_without_label_item) {
            if (it == null) {
                return@ImageExBinding orderBuffer.billImages
            } else {
                orderBuffer.billImages = it
                return@ImageExBinding null
            }
        }

        // Bill images start hidden and are shown only while the distance field has text, matching
        // handleRemarks, which requires bill images only when a distance is entered.
        findViewById<RecyclerView>(R.id.recyclerViewBillImages).showWithLabel(false)

        findViewById<EditText>(R.id.etDistanceTravelled).afterTextChanged {
            findViewById<RecyclerView>(R.id.recyclerViewBillImages).showWithLabel(!findViewById<EditText>(R.id.etDistanceTravelled).isEmpty())
        }

        // Multi-select dialog: the visible text joins option labels with spaces, while the tag
        // keeps the values joined by commas for submission; options A (value 1) and B (value 2)
        // give text "A B" and tag "1,2".
        findViewById<TextView>(R.id.tvInstallMethod).setOnClickListener { view ->
            showOptionDialog(view.tvLabel().text, 3, installDictionaries!!.installMethod).onMultipleSelected {
                findViewById<TextView>(R.id.tvInstallMethod).text = it.joinToString(" ") {
                    it.optionText
                }

                findViewById<TextView>(R.id.tvInstallMethod).tag = it.joinToString(",") {
                    it.value
                }
            }
        }

        // Single-select version: the label goes to the text and the value to the tag, which
        // handleRemarks reads.
        findViewById<TextView>(R.id.tvCurrStatus).setOnClickListener { view ->
            showOptionDialog(view.tvLabel().text, 2, installDictionaries!!.currStatus) {
                findViewById<TextView>(R.id.tvCurrStatus).text = it.optionText

                findViewById<TextView>(R.id.tvCurrStatus).tag = it.value
            }
        }
    }

    /**
     * Validates the remark inputs and copies them into orderRemark; any failed check returns
     * before flow.next(), so the chain stops. A distance such as "12.5" becomes 12.5f; text that
     * cannot be parsed shows a toast and stops.
     */
    protected fun handleRemarks(orderRemark: OrderRemark, flow: Flow) {
        if (findViewById<TextView>(R.id.tvInstallMethod).toastHintPreEnd()) return

        orderRemark.installMethod = findViewById<TextView>(R.id.tvInstallMethod).tag.toString()
        if (findViewById<TextView>(R.id.tvCurrStatus).toastHintPreEnd()) return
        orderRemark.currStatus = findViewById<TextView>(R.id.tvCurrStatus).tag.toString()

        val etDistanceTravelledValue =
            findViewById<EditText>(R.id.etDistanceTravelled).text.toString().trim()

        if (etDistanceTravelledValue.isNotEmpty()) {
            try {
                orderRemark.mileageRemark = etDistanceTravelledValue.toFloat()
            } catch (e: Exception) {
                toast("请输入正确的路程")
                return
            }

            val images = findViewById<RecyclerView>(R.id.recyclerViewBillImages).uploadImageAdapter.datas
                    .filter { it.hasImage }

            // A distance without at least one bill image is rejected.
            if (images.isEmpty()) {
                toast("请上传票据图片")
                return
            }
        } else {
            // A null mileage is the signal for uploadBillImages to skip the upload.
            orderRemark.mileageRemark = null
        }

        flow.next()
    }

    /**
     * Must run after handleRemarks, because it relies on mileageRemark to decide whether bill
     * images need uploading.
     */
    protected fun uploadBillImages(orderRemark: OrderRemark, flow: Flow) {
        if (orderRemark.mileageRemark != null) {
            findViewById<RecyclerView>(R.id.recyclerViewBillImages).uploadImageAdapter.datas
                    .filter { it.hasImage }.let { images ->
                        uploadImages(api, images) {
                            // The URLs are read inside the completion callback, after the upload
                            // has run for these image items.
                            orderRemark.mileageBillPicList = images.map { it.url }
                            flow.next()
                        }
                    }
        } else {
            flow.next()
        }
    }

    /**
     * Snapshots every current device holder into installBuffers and posts them, so a subscriber
     * can keep the edits made on this screen. When getAllDeviceHolders returns null, as it does by
     * default, the posted set is empty.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        installBuffers.clear()
        installBuffers.addAll(getAllDeviceHolders()?.map {
            InstallBuffer().apply {
                device = it.device
                pics = it.picHolders
                // The single remark field is copied into every buffer.
                remark = findViewById<EditText>(R.id.editTextRemark).text.toString()
                installPosition = it.installPosition
                detail = it.detail
                repairType = it.repairType
            }
        } ?: emptyList())

        EventBus.getDefault().post(InstallBufferMsg(installBuffers))
    }

    /**
     * Copies each group's contentDescription onto the tvTotal view inside that group's first
     * child.
     */
    private fun initTotalFormat(vararg vgs: ViewGroup) {
        vgs.forEach { vg ->
            vg.getChildAt(0).findViewById<TextView>(R.id.tvTotal).contentDescription =
                    vg.contentDescription
        }
    }

    /**
     * Marks the devices saved from an earlier visit as already selected in the chooser, skipping
     * buffers without a device.
     */
    private fun initInstallBuffer() {
        if (installBuffers.isNotEmpty()) {
            val devices = installBuffers.filter { it.device != null }.map { it.device!! }
            deviceChooser.selected += devices
        }
    }

    /**
     * Rebuilds all five groups; parts go through a separate hook that does nothing unless
     * overridden.
     */
    fun initDeviceGroup() {
        initDeviceGroup(findViewById(R.id.dvrLayout), ProdPowerType.DVR)
        initDeviceGroup(findViewById(R.id.wiredLayout), ProdPowerType.WIRED)
        initDeviceGroup(findViewById(R.id.wirelessLayout), ProdPowerType.WIRELESS)
        initDeviceGroup(findViewById(R.id.otherLayout), ProdPowerType.OTHER)
        initPartDeviceGroup(findViewById(R.id.partsLayout), ProdPowerType.PART)
    }

    /**
     * Replays saved buffers of one power type. They are removed from installBuffers first, so each
     * is replayed once. For each buffer the chooser's source category is set to the first category
     * of that power type, which must exist. The item view is then created and its holder restored
     * from the buffer.
     */
    fun showBuffer(prodsLayout: ViewGroup, powerType: ProdPowerType) {
        installBuffers.filter { it.powerType == powerType }.apply {
            installBuffers.removeAll(this)
        }.forEach { buffer ->

            deviceChooser.fromDevice = catagorys.firstOrNull {
                it.powerType == powerType
            }!!

            val oldProdNum = getOldProdNum(buffer)

            initDeviceItem(prodsLayout, buffer.device, oldProdNum)

            getDeviceItemView(prodsLayout, buffer.device?.prodNum ?: oldProdNum).deviceItemViewHolder.init(buffer)
        }
    }

    /**
     * Install orders have no previous product; for other orders the detail must be present or this
     * throws.
     */
    private fun getOldProdNum(buffer: InstallBuffer): String? {
        return if (data.order_type.isInstall()) {
            null
        } else {
            buffer.detail!!.stoPackinfoDto.prodnum
        }
    }

    abstract fun initDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType)

    open fun initPartDeviceGroup(prodsLayout: ViewGroup, powerType: ProdPowerType) {
    }

    /**
     * Adds item views only while the group has fewer than list.size + 1 children. With two details
     * and one existing child, two items are added, giving three children, and a second call adds
     * nothing.
     */
    fun loadProdsIfNot(prodsLayout: ViewGroup, list: List<OrderDetail.BusiImpDetail>) {
        if (prodsLayout.childCount < list.size + 1) {
            list.forEach { process ->
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.install_device_item, prodsLayout, false)
                prodsLayout.addView(view)
                view.deviceItemViewHolder.init(process)
            }
        }
    }

    /**
     * Only the first selected product is used; an empty selection list makes first() throw.
     */
    @Subscribe
    fun onGetDevice(d: SelectedProds) {
        onGetDevice(d.list.first())
    }

    /* 获取设备回调 */
    fun onGetDevice(device: StockProd) {
        deviceChooser.onGetNewProd(device)
        val contentLayout = findViewById<LinearLayout>(R.id.contentLayout)
        val deviceGroup = contentLayout.findViewWithTag<View>(deviceChooser.fromDevice) as ViewGroup
        lastDeviceGroup = deviceGroup
        initDeviceItem(lastDeviceGroup, device, deviceChooser.oldProdNum)
    }

    abstract fun initDeviceItem(deviceGroup: ViewGroup, device: StockProd?, oldProdNum: String?)

    /**
     * With a product number, returns the existing item view tagged with it; without one, inflates
     * a new item and appends it to the group.
     */
    fun getDeviceItemView(deviceGroup: ViewGroup, oldProdNum: String?): View {
        return if (oldProdNum != null)
            deviceGroup.findViewWithTag<View>(oldProdNum)
        else LayoutInflater.from(context).inflate(R.layout.install_device_item, deviceGroup, false).apply {
            deviceGroup.addView(this)
        }
    }

    open fun getAllDeviceHolders(): List<IOrderDeviceHolder>? {
        return null
    }

    abstract fun commitOrder(ignoreSignalCheck: Boolean)

    /**
     * The holder is cached in the view tag under the item layout id. On first access it is created
     * from the order type, and the tag is written back on every read.
     */
    var View.deviceItemViewHolder: IOrderDeviceHolder
        get() {
            var holder = getTag(R.layout.install_device_item) as IOrderDeviceHolder?
            if (holder == null) {
                holder = when (data.order_type) {
                    OrderType.INSTALL -> NewOrderDeviceHolder(this, data, processOrder)
                    OrderType.REMOVE -> RemoveOrderDeviceHolder(this, data, processOrder)
                    OrderType.REPAIR -> RepairOrderDeviceHolder(this, data, processOrder)
                }
            }

            setTag(R.layout.install_device_item, holder)

            return holder
        }
        set(value) {
            setTag(R.layout.install_device_item, value)
        }

    /**
     * Walks up from the last photographed image to its device item view. Once every image slot of
     * that device has a photo, the device status check runs automatically.
     */
    private fun autoCheckDeviceStatus() {
        val deviceHolder = imageCaptureUtil.lastImageView!!.findParent {
            it.getTag(R.layout.install_device_item) != null
        }!!.deviceItemViewHolder

        if (deviceHolder.imageHolders.all { it.hasImage }) deviceHolder.checkDeviceStatus()
    }

    /**
     * Results go both to the upload holder, if any, and to the camera helper; a captured photo
     * reveals its delete button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        uploadImageHolder?.onActivityResult(requestCode, resultCode, data)
        imageCaptureUtil.onActivityResult(requestCode, resultCode, data) {
            it.takePhotoHolder!!.delete.show()
            autoCheckDeviceStatus()
        }
    }

    /**
     * Submits the vehicle info at most once per success; clearing it means rerunning the chain
     * does not submit it again.
     */
    fun commitVehicleInfo(flow: Flow) {
        if (carInfoRequest != null) {
            ProcessOrderActivity.commitOrder(context, carInfoRequest!!) {
                carInfoRequest = null
                flow.next()
            }
        } else {
            flow.next()
        }
    }

    /* 检测设备信号 */
    tailrec fun checkProdsSignalOK(holders: List<IOrderDeviceHolder>, flow: Flow, index: Int = 0) {
        holders[index].checkDeviceStatus { isPortal ->
            when {
                !isPortal && !findViewById<CheckBox>(R.id.noSignalDevice).isChecked -> {
                    helper.dismissProgressDialog(context)
                    helper.showDialogError(context, "设备信号检测未通过")
                }

                index + 1 < holders.size -> checkProdsSignalOK(holders, flow, index + 1)

                else -> flow.next()
            }
        }
    }

    /**
     * Uploads the images of all holders as one batch and advances after the completion callback.
     */
    fun uploadImages(items: List<IOrderDeviceHolder>, flow: Flow) {
        imageCaptureUtil.uploadImages(api, items.flatMap { it.imageHolders }) {
            flow.next()
        }
    }

    /**
     * Resolves addresses one holder at a time: each pass picks the first holder that has a
     * location but no address, stores the fetched address and calls itself again. It advances once
     * no such holder remains.
     */
    fun fetchAddress(items: List<IOrderDeviceHolder>, flow: Flow) {
        val holder = items.firstOrNull { it.latLng != null && it.address == null }
        if (holder != null) {
            holder.latLng!!.fetchAddress(context) {
                holder.address = it
                fetchAddress(items, flow)
            }
        } else {
            flow.next()
        }
    }

    /**
     * After the done action, closes ProcessOrderActivity, notifies subscribers with FinishedOrder
     * and finishes this activity.
     */
    fun onCommited() {
        showActionDone {
            ActivityKiller.kill(ProcessOrderActivity::class)
            EventBus.getDefault().post(FinishedOrder())
            finish()
        }
    }

}

/**
 * Reads the holder stored by setTakePhotoHolder under the TAKE_PHOTO_HOLDER tag id.
 */
val SimpleDraweeView.takePhotoHolder: TakePhotoHolder?
    get() = this.getTag(R.id.TAKE_PHOTO_HOLDER) as TakePhotoHolder?
/**
 * 车辆登记 vin码拍照的 位置代码
 */
const val VEHICLE_VIN_PLATE_POSITION_CODE = 20

fun SimpleDraweeView.setTakePhotoHolder(takePhotoHolder: TakePhotoHolder?) {
    this.setTag(R.id.TAKE_PHOTO_HOLDER, takePhotoHolder)
}

/**
 * Two-stage Waterfall that excludes part types. It first fetches package models per power type,
 * then fetches stock devices per model, and calls callback after both stages. If a new order finds
 * an empty result, end() stops the flow, and onEnd shows the message. When a DVR is present, DVR
 * and WIRED are merged into one WIRED request, so the types [DVR, WIRED, WIRELESS] produce
 * requests for WIRED and WIRELESS.
 */
fun fetchOrderDevices(context: Context, isNew: Boolean, impUserId: Int, list: List<IFromDevice>, callback: () -> Unit) {
    val api = ApiUtil.api
    val list1 = list.filter { !it.powerType.isPart }
    Waterfall.flow {
        val device = list.firstOrNull { it.isDVR }
        val device1 = list.firstOrNull { it.isWired }
        val list = list1.map { it.powerType }.toMutableList()
        if (device != null) {//DVR 与有线设备合并为一次有线类别请求
            list.remove(ProdPowerType.DVR)
            list.remove(ProdPowerType.WIRED)
            list.add(ProdPowerType.WIRED)
        }
        // 按设备类别获取套餐内的型号
        Observable.fromIterable(list.map { api.fetchInstallProdModels(impUserId, it.code) }).flatMap { it }
                .subscribeNC(context, {
                    next()
                }) {
                    // The first model's model_spec decides which category receives the list. For a
                    // wired match, DVR models go to the DVR category and the rest to the wired
                    // one.
                    if (!it.data.isNullOrEmpty()) {
                        val model_spec = it.data.first().model_spec
                        val compatDevice = list1.findProdCompatDVR(model_spec)!!
                        if (compatDevice.isWired) {
                            device?.apply { buffer.modelData = it.data.filter { it.isDVR }.map { ModelData(it) } }
                            device1?.apply { buffer.modelData = it.data.filter { !it.isDVR }.map { ModelData(it) } }
                        } else {
                            compatDevice.buffer.modelData = it.data.map { ModelData(it) }
                        }
                    } else if (isNew) {
                        end("库房中缺少订单所需设备")
                    }
                }
    }.flow {
        // Collects the models of every category that received any, and requests stock for each
        // model.
        val models = list1.filter { it.buffer.modelData != null }.flatMap { it.buffer.modelData!! }
        // 按型号获取库存设备
        Observable.fromIterable(models.map { api.fetchInstallProdsByModelId(impUserId, it.id) }).flatMap { it }
                .subscribeNC(context, {
                    next()
                }) {
                    val datas = it.data?.datas
                    if (!datas.isNullOrEmpty()) {
                        // The response carries no model reference of its own, so its first
                        // device's modelId selects the model that owns it.
                        val modelId = datas.first().modelId
                        models.firstOrNull { m -> m.id == modelId }!!.devices = datas
                    } else if (isNew) {
                        end("库房中缺少订单所需设备")
                    }
                }
    }.flow {
        callback()
    }.onEnd {
        val result = preResult as String
        App.helper.dismissProgressDialog(context)
        App.helper.showDialogError(context, result)
    }
}

/**
 * 推荐使用的dvr产品 >> 任意dvr产品
 */
private fun List<IFromDevice>.findProdCompatDVR(model_spec: String): IFromDevice? {
    // Prefers the category whose power type code equals model_spec and otherwise falls back to any
    // DVR category; it returns null if neither exists.
    return this.firstOrNull { it.powerType.code == model_spec }
            ?: this.firstOrNull { it.isDVR }
}


/**
 * Subscribes on the io scheduler and observes on the main thread. Each emitted item goes to
 * response, and onComplete runs after ObserverX's own completion handling.
 */
fun <T> Observable<T>.subscribeNC(context: Context, onComplete: () -> Unit, response: (T) -> Unit) {
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverX<T>(context, true) {
                override fun onResponse(t: T) {
                    response.invoke(t)
                }

                override fun onComplete() {
                    super.onComplete()
                    onComplete.invoke()
                }
            })
}

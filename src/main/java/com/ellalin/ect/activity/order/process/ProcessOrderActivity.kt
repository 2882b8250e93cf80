/*
 * Runs the first step of handling an installation, removal or repair order. Here the user enters
 * the VIN, plate number, plate color, vehicle class, photos and a remark, and then moves on to the
 * step activity for that order type. The companion's start picks a loading path by order type.
 * Each path hands an OrderBuffer through the sticky store; onCreate takes that buffer out and
 * attaches a CarInfoRequest to it. On commit the input is checked. Online, the photos are uploaded
 * and the partial order is sent before moving on; offline, the request rides in the buffer to the
 * next step. VIN and plate can be filled by an external scanner app, and when nothing handles its
 * actions a bundled apk is offered for install.
 */
package com.ellalin.ect.activity.order.process

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.AdapterX
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.versionchecker.installApk
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.style.SplitSpan
import com.garrolia.xintent.isNetworkConnected
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.label
import com.garrolia.xintent.show
import com.garrolia.xintent.toast
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.order.exbinding.ImageExBinding
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.data.order.CarInfoRequest
import com.ellalin.ect.data.order.InstallBuffer
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderBuffer
import com.ellalin.ect.data.order.OrderType
import com.ellalin.ect.data.order.RemoveOrderBuffer
import com.ellalin.ect.data.order.VehiclePlateColor
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.VinUtil
import com.ellalin.ect.util.interfaces.IOption
import com.ellalin.ect.util.showOptionDialog
import com.ellalin.ect.util.startActivityWithSticky
import com.ellalin.ect.util.uploadImages
import ezy.ui.view.RoundButton
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

/**
 * Implements UploadImageHolderOwner so a photo holder can set uploadImageHolder, and
 * onActivityResult forwards results to it.
 */
class ProcessOrderActivity : BaseActivity(), IOrderDetail, IEventBus , UploadImageHolderOwner{
    /**
     * Request code passed to installApk; onRequestPermissionsResult and onActivityResult both
     * match it to retry the install.
     */
    private var INSTALL_PERMISS_CODE = 100
    /**
     * Set only by installOCR, and read again by the retry paths that follow it.
     */
    private var apkFile: File? = null
    /**
     * Each scan action string is also the key of the extra that onActivityResult reads the scanned
     * text from.
     */
    private val ACTION_SCAN_VIN = "com.scandemo.vscan.v"
    private val ACTION_SCAN_PLATE_ID = "com.scandemo.vscan.p"

    private lateinit var data: Order
    internal lateinit var carInfoRequest: CarInfoRequest
    private lateinit var carImageExBinding: ImageExBinding
    override  var uploadImageHolder: UploadImageHolder? = null
    /**
     * Shared with the next step activity: this screen writes carImages and carInfo into it before
     * handing it on.
     */
    private lateinit var orderBuffer: OrderBuffer
    private var installBuffers: List<InstallBuffer>? = null


    companion object {
        const val REQUEST_CODE_FROM_ALBUM = 12
        private const val REQUEST_CODE_SCAN_PLATE = 11
        private const val REQUEST_CODE_SCAN_VIN = 10

        /**
         * For REMOVE orders the detail is fetched, stored as detail on a RemoveOrderBuffer, and
         * passed as a sticky object; onCreate finds it by its OrderBuffer type.
         */
        fun start(context: Context, data: Order) {
            when (data.order_type) {
                OrderType.INSTALL -> fetchNewInstallOrderData(context, data)
                OrderType.REMOVE -> {
                    ApiUtil.api.fetchOrderDetail(data.id).subscribeX(context) {
                        RemoveOrderBuffer(data).apply {
                            detail = it.data
                        }.run {
                            context.startActivityWithSticky(ProcessOrderActivity::class, this)
                        }
                    }
                }
                OrderType.REPAIR -> {
                    fetchRepairOrderData(context, data)
                }
            }
        }

        /**
         * With no pictures, callback runs at once and nothing is sent. Otherwise the images are
         * uploaded first, their urls replace _pic in vehiclePic, _pic is cleared, and callback
         * runs from the commitOrderPart subscription.
         */
        fun commitOrder(context: Activity, req: CarInfoRequest, callback: () -> Unit) {
            if (req._pic.isNullOrEmpty()) {
                callback()
            } else {
                context.uploadImages(ApiUtil.api, req._pic) {
                    req.vehiclePic = req._pic.map { it.url }
                    req._pic = null
                    BaseActivity.api.commitOrderPart(req).subscribeX(context) {
                        callback()
                    }
                }
            }
        }

        /**
         * Opens a web page built from the vehicle id of the order.
         */
        fun showHistoryOrder(context: Context, data: Order) {
            val url = App.it.apiUtil.getHistoryOrderUrl(data.vehicleInfo.vehicleId)
            WebPageActivity.start(context, "历史订单", url)
        }
    }

    /**
     * Long-press path: commits with the VIN check skipped, while the plate and photo checks still
     * apply.
     */
    private fun onCreateLongClick(): Boolean {
        commitOrderStep(true)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_process_order)

        // Takes the first sticky entry that is an OrderBuffer and removes it so it is not picked
        // up again. With no such entry, remove(null) yields null and the cast throws, so this
        // activity must be started with a buffer in the sticky store.
        orderBuffer = App.stickyObject.run {
            remove(keys.firstOrNull {
                OrderBuffer::class.java.isInstance(get(it))
            }) as OrderBuffer
        }
        data = orderBuffer.data
        // A fresh request per screen, attached to the buffer; startNextStep later overwrites
        // carInfo.
        carInfoRequest = CarInfoRequest(data)
        orderBuffer.carInfo = carInfoRequest
        showDispatchInfo(data, findViewById(R.id.dispatchInfo))
        showContact(data, findViewById(R.id.contactLayout))
        findViewById<TextView>(R.id.deadlineDate).text = data.deadline
        findViewById<RoundButton>(R.id.buttonCommit).setOnClickListener {
            commitOrderStep()
        }
        findViewById<RoundButton>(R.id.buttonCommit).setOnLongClickListener { onCreateLongClick() }
        findViewById<ImageView>(R.id.imageViewFold).setOnClickListener {
            // Toggle: rotation 0 becomes 180 and shows the dispatch info; any other rotation
            // becomes 0 and hides it.
            it.rotation = when (it.rotation) {
                0f -> 180f
                else -> 0f
            }
            findViewById<LinearLayout>(R.id.dispatchInfo).show(it.rotation != 0f)
        }
        findViewById<TextView>(R.id.tvCarType).setOnClickListener {
            chooseCarType()
        }
        findViewById<TextView>(R.id.tvCarClass).setOnClickListener {
            // The chosen class's code (1 to 3) is stored as vehicle_category.
            showOptionDialog(findViewById<TextView>(R.id.tvCarClass).label.text, 3, CarClass.values().toList()) {
                findViewById<TextView>(R.id.tvCarClass).text = it.optionText
                carInfoRequest.vehicle_category = it.code
            }
        }

        initInputVIN()

        // Starts the scanner for a result when an activity handles the plate action; otherwise it
        // offers to install the scanner.
        findViewById<ImageView>(R.id.imageViewPlateScan).setOnClickListener {
            if (supportScanPlateID()) {
                val i = Intent(ACTION_SCAN_PLATE_ID)
                startActivityForResult(i, REQUEST_CODE_SCAN_PLATE)
            } else {
                installOCR()
            }
        }




        // The history link is hidden for installation orders.
        findViewById<TextView>(R.id.tvHistory).show(!data.order_type.isInstall())
        findViewById<TextView>(R.id.tvHistory).setOnClickListener {
            showHistoryOrder(context, data)
        }
        initUploadImage()

    }

    private fun initUploadImage() {
        // Removal orders allow one photo; all other types allow nine.
        val maxCount = if (data.order_type.isRemove()) 1 else 9
        // The lambda acts as both getter and setter. Called with null it returns the buffered
        // carImages; called with a list it stores that list and returns null.
        carImageExBinding = ImageExBinding(this, findViewById<RecyclerView>(R.id.recyclerViewUploadImages), maxCount) {
            if (it == null) {
                orderBuffer.carImages
            } else {
                orderBuffer.carImages = it
                null
            }
        }
        // Read from the RecyclerView after ImageExBinding is set up; commitOrderStep reads its
        // datas to find the photos taken.
        uploadImageAdapter=findViewById<RecyclerView>(R.id.recyclerViewUploadImages).uploadImageAdapter
    }

    @Subscribe
    fun onGetinstallBuffers(msg: InstallBufferMsg) {
        installBuffers = msg.data.toList()
    }

    /**
     * Zeroes both right and end margins, then reassigns layoutParams so the view lays out again.
     * The cast assumes the parent gives margin params.
     */
    private fun removeRightMargin(et: EditText) {
        et.layoutParams.run {
            (this as ViewGroup.MarginLayoutParams).apply {
                rightMargin = 0
                marginEnd = 0
            }
        }.run {
            et.layoutParams = this
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so order details changed while this screen was hidden are shown
        // again.
        showDetailOne(findViewById<LinearLayout>(R.id.detailOne), data)
    }


    //校验VIN是否合法
    private fun  isVinValid():Boolean{
        val vin= findViewById<EditText>(R.id.editTextVIN).text.toString()
        return VinUtil.isLegal(vin)
    }

    /**
     * 提交当前订单并跳转到下一步
     * @param ignoreVinCheck VIN校验规则
     */
    private fun commitOrderStep(ignoreVinCheck: Boolean = false) {
        // The checks run in order VIN, plate, photos; the first failure shows a toast and returns
        // before vin, _pic or remark are written.
        if(
            !ignoreVinCheck && !isVinValid()
        ){
            toast("车架号错误，请务必输入现场车架号", 1)
            return
        }


        // The plate is uppercased and stored before it is checked, and an empty field skips the
        // check entirely.
        findViewById<EditText>(R.id.editTextCarNumber).text.toString().uppercase(Locale.getDefault()).run {
            carInfoRequest.license_plate_num = this
        }
        if(findViewById<EditText>(R.id.editTextCarNumber).isNotEmpty()
            && !isLicensePlate(carInfoRequest.license_plate_num!!)){

            toast("车牌号错误，请务必输入现场车牌号", 1)
            return
        }

        //判断照片是否填入
        val existImage=uploadImageAdapter.datas.any{it.hasImage}
        if(!existImage){
            toast("请拍摄车辆照片")
            return;
        }

        // Stores the field text as shown, including any separators the VIN formatter inserted.
        carInfoRequest.vin = findViewById<EditText>(R.id.editTextVIN).text.toString()
        carInfoRequest._pic = uploadImageAdapter.datas.filter { it.hasImage }
        carInfoRequest.remark = findViewById<EditText>(R.id.editTextRemark).text.toString()


        // Online, the request is sent now and the next step gets null; offline, the full request
        // is passed on instead.
        if (isNetworkConnected) {


            commitOrder(context, carInfoRequest) {
                helper.dismissProgressDialog(context)
                startNextStep(null)
            }
        } else {
            startNextStep(carInfoRequest)
        }
    }

    /**
     * 跳转下一步
     */
    private fun startNextStep(req: CarInfoRequest?) {
        // Overwrites carInfo with the argument, then setToBuffer writes the images through the
        // binding's lambda before the buffer is handed on.
        orderBuffer.carInfo=req
        carImageExBinding.setToBuffer()
        when (data.order_type) {
            OrderType.INSTALL -> {
                context.startActivityWithSticky(
                    ProcessNewInstallOrderActivity::class,
                    orderBuffer
                )
            }
            OrderType.REMOVE -> {
                context.startActivityWithSticky(
                    ProcessRemoveOrderActivity::class,
                    orderBuffer
                )
            }
            OrderType.REPAIR -> {
                context.startActivityWithSticky(
                    ProcessRepairOrderActivity::class,
                    orderBuffer
                )
            }
        }
    }

    private fun isLicensePlate(licensePlate: String): Boolean {
        val chars1 = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领"
        val chars2 = "挂学警港澳使领"
        return ("^((" +
                "[${chars1}]" +
                "[A-Z](" +
                "([0-9]{5}[DF])|" +
                "([DF]" +
                "([A-HJ-NP-Z0-9])" +
                "[0-9]{4}" +
                ")" +
                ")" +
                ")|(" +
                "[${chars1}]" +
                "[A-Z]" +
                "[A-HJ-NP-Z0-9]{4}" +
                "[A-HJ-NP-Z0-9${chars2}]" +
                "))$").toRegex().matches(licensePlate)
    }

    // Fills the VIN field with the VIN of the order's vehicle
    private fun onVinLongClick(): Boolean {
        findViewById<EditText>(R.id.editTextVIN).setText(data.vehicleInfo.vin)
        return true
    }

    /**
     * Formats the VIN field as the user types and colors it by validity; the scan icon starts the
     * VIN scanner or offers to install it.
     */
    private fun initInputVIN() {
        findViewById<EditText>(R.id.editTextVIN).addTextChangedListener(object : TextWatcher {
            // Calling setText inside afterTextChanged fires afterTextChanged again. This flag
            // makes that nested call return at once and reset itself, so the formatting does not
            // loop.
            var ignoreNext = false
            val defaultColor = ContextCompat.getColor(context, R.color.default_content)
            val errorColor = ContextCompat.getColor(context, R.color.red)
            override fun afterTextChanged(s: Editable) {
                if (ignoreNext) {
                    ignoreNext = false
                    return
                }
                ignoreNext = true
                val sel = findViewById<EditText>(R.id.editTextVIN).selectionStart
                // The group sizes 4, 4, 1, 4 and 4 add up to 17 characters.
                val text = SplitSpan.getSpitedText(
                    s.toString().uppercase(Locale.getDefault()),
                    intArrayOf(4, 4, 1, 4, 4),
                    " "
                )
                findViewById<EditText>(R.id.editTextVIN).setText(text)
                // The cursor goes back to its old index even though the formatted text can differ
                // in length.
                findViewById<EditText>(R.id.editTextVIN).setSelection(sel)
                // The color is decided on the text from before formatting, because the nested call
                // triggered by setText returns early.
                if (VinUtil.isLegal(s.toString()))
                    findViewById<EditText>(R.id.editTextVIN).setTextColor(defaultColor)
                else
                    findViewById<EditText>(R.id.editTextVIN).setTextColor(errorColor)

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<ImageView>(R.id.imageViewVinScan).setOnClickListener {
            if (supportScanVIN()) {
                val i = Intent(ACTION_SCAN_VIN)
                startActivityForResult(i, REQUEST_CODE_SCAN_VIN)
            } else {
                installOCR()
            }
        }

    }

    /**
     * On confirm, the bundled apk is copied with force set, so any earlier copy is overwritten,
     * and the install is started.
     */
    private fun installOCR() {
        helper.showDefaultConfirmDialog(
            context,
            "安装扫码插件",
            "确定后将开始安装，请手动完成！",
            "确定",
            "取消"
        ){
            if (it){
                apkFile = loadFileFromRaw(context, "vscan.apk", R.raw.vscan, true)
                installApk(apkFile!!, INSTALL_PERMISS_CODE)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If the first result is granted, the install is tried again with
        // the apk copied in installOCR.
        if (requestCode == INSTALL_PERMISS_CODE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            installApk(apkFile!!, INSTALL_PERMISS_CODE)
        }
    }

    /**
     * Returns an existing copy unless force is set; otherwise it creates the directory and file
     * and copies the raw resource in 4 KiB chunks.
     */
    private fun loadFileFromRaw(context: Context, fileName: String, id: Int, force: Boolean = false): File {
        val fileDir = File(context.filesDir, "updateApk")
        val file = File(fileDir, fileName)
        if (file.exists() && !force) return file
        if (!fileDir.exists()) fileDir.mkdirs()
        if (!file.exists()) file.createNewFile()
        val resource = context.resources.openRawResource(id)
        val fos = FileOutputStream(file)
        val buffer = ByteArray(1024 * 4)
        var size = 0
        while (resource.read(buffer).also { size = it } != -1) {
            fos.write(buffer, 0, size)
        }
        resource.close()
        fos.flush()
        fos.close()
        return file
    }

    private fun supportScanVIN(): Boolean {
        return supportAction(ACTION_SCAN_VIN)
    }

    private fun supportScanPlateID(): Boolean {
        return supportAction(ACTION_SCAN_PLATE_ID)
    }

    /**
     * True when some installed activity resolves an implicit intent for the action.
     */
    private fun supportAction(action: String): Boolean {
        return Intent(action).resolveActivity(packageManager) != null
    }




    /**
     * Every result goes first to the photo holder. Scan results are applied only when resultCode
     * is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        uploadImageHolder?.onActivityResult(requestCode, resultCode, data)
        // Back from the settings screen (which sets no result): once installing apps is allowed
        // there, the install is tried again with the apk copied in installOCR.
        if (requestCode == INSTALL_PERMISS_CODE && packageManager.canRequestPackageInstalls()) {
            installApk(apkFile!!, INSTALL_PERMISS_CODE)
        }
        if (resultCode == RESULT_OK)
            when (requestCode) {
                REQUEST_CODE_SCAN_VIN -> {
                    findViewById<EditText>(R.id.editTextVIN).setText(data!!.getStringExtra(ACTION_SCAN_VIN))
                }
                REQUEST_CODE_SCAN_PLATE -> {
                    findViewById<EditText>(R.id.editTextCarNumber).setText(data!!.getStringExtra(ACTION_SCAN_PLATE_ID))
                }
            }
    }



    /**
     * Runs in two steps. The first loads plate colors once into vehicleColors and calls f.next,
     * right away when they are already cached. The second shows the chooser and stores the chosen
     * id as vehicle_type.
     */
    private fun chooseCarType() {
        Waterfall
            .flow { f ->
                if (vehicleColors.isEmpty()) {
                    api.fetchVehiclePlateColor().subscribeX(context) {
                        vehicleColors.addAll(it.data)
                        f.next()
                    }
                } else {
                    f.next()
                }
            }
            .flow {
                this@ProcessOrderActivity.showOptionDialog(findViewById<TextView>(R.id.tvCarType).label.text, 1, vehicleColors) {
                    findViewById<TextView>(R.id.tvCarType).text = it.optionText
                    carInfoRequest.vehicle_type = it.id
                }
            }

    }

    private lateinit var uploadImageAdapter: AdapterX<UploadImageHolder,UploadImage>
    /**
     * Cached for this activity instance; it is filled the first time the chooser opens.
     */
    internal val vehicleColors = mutableListOf<VehiclePlateColor>()

    /**
     * Vehicle classes offered in the class chooser; code is the value sent as vehicle_category.
     */
    enum class CarClass(val label: String, val code: Int) : IOption {
        NEW("新车", 1), SECOND_HAND("二手车", 2), OWN("资管追回", 3);

        // The checked state lives on the enum constants, so it is shared by every dialog in the
        // process that lists them.
        private var checked: Boolean? = false

        override fun isChecked() = checked

        override fun setChecked(checked: Boolean?) {
            this.checked = checked
        }

        override fun getOptionText(): String {
            return label
        }
    }



}

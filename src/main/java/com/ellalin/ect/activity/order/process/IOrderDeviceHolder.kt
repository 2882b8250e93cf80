/*
 * Drives one device row of an order form. It shows a stock product's model and IMEI, checks the
 * device's signal through the API, and offers install-position image tiles that, once one is
 * tapped, are replaced by a two-slot photo area. The plate and position TakePhotoHolder instances,
 * installPosition, latLng, device and detail are shared state that several methods read and write.
 * A typical path runs init(device), then position tiles, then showInstallAddress, then photos, and
 * ends with isAllOk validating the row. IProcessOrder calls are forwarded to the supplied process
 * object.
 */
package com.ellalin.ect.activity.order.process

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.garrolia.adapterx.LayoutId
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.children
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.toast
import com.garrolia.xintent.toastHint
import com.garrolia.xintent.visible
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.ImagePreviewZoomActivity
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.data.order.InstallBuffer
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.RepairType
import com.ellalin.ect.data.stock.StockProd
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.net.imageUrl
import com.ellalin.ect.util.ImageHolder
import com.ellalin.ect.util.hasImage
import com.ellalin.ect.util.imageHolder
import com.ellalin.ect.view.TextViewStatus

@LayoutId(R.layout.install_device_item)
abstract class IOrderDeviceHolder(
    private val v: View,
    data: Order,
    process: IProcessOrder
) : IProcessOrder by process {

    /**
     * The non-null assertion assumes the inflated view already has a context, which holds for any
     * view created from a layout.
     */
    val context: Context = v.context!!

    val showImageLayout: ViewGroup = v.findViewById(R.id.showImageLayout)
    val takePhotoLayout: ViewGroup = v.findViewById(R.id.takePhotoLayout)
    val updateIntallAddress: TextView = v.findViewById(R.id.textViewUpdateIntallAddress)
    val intallAddressButton: EditText = v.findViewById(R.id.textViewIntallAddress)
    val intallAddressLabel: TextView = v.findViewById(R.id.textViewIntallAddress2)
    val textViewModel: TextView = v.findViewById(R.id.textViewModel)
    val tv_imei: TextView = v.findViewById(R.id.tv_imei)
    val buttonChangeDevice: View = v.findViewById(R.id.buttonChangeDevice)
    val textViewStatus: TextViewStatus = v.findViewById(R.id.textViewStatus)
    val reasonLayout: View = v.findViewById(R.id.reasonLayout)
    val textViewReason: TextView = v.findViewById(R.id.textViewReason)

    var latLng: LatLng? = null
    var repairType: RepairType? = null
    var detail: OrderDetail.BusiImpDetail? = null
    var device: StockProd? = null

    var address: String? = null
    var installPosition: DictItem? = null

    private val takePhotoOnClickListener = View.OnClickListener {
        onPhotoClick(it)
    }
    /**
     * Needs takePhotoLayout to have at least two children: child 0 becomes the plate photo slot
     * and child 1 the install-position photo slot.
     */
    private val plateHolder = TakePhotoHolder(takePhotoLayout.getChildAt(0), takePhotoOnClickListener)
    private val positionHolder = TakePhotoHolder(takePhotoLayout.getChildAt(1), takePhotoOnClickListener)

    init {
        v.findViewById<View>(R.id.checkProdStatus).setOnClickListener {
            checkDeviceStatus()
        }
        // Each row starts in the INIT state; the enum ordinal is the status index that
        // TextViewStatus expects.
        this.textViewStatus.showStatus(StatusDeviceCheck.INIT.ordinal)
        // Tapping the status opens the signal web page and also starts a new API check, so the
        // label is refreshed on return.
        this.textViewStatus.setOnClickListener {
            showDeviceCheckPage()
            checkDeviceStatus()
        }
    }

    open fun init(data: OrderDetail.BusiImpDetail) {

    }

    open fun init(device: StockProd) {
        this.device = device
        v.tag = device.prodNum
        textViewModel.text = device.modelName
        tv_imei.formatText(device.imei())
        showDvrInstallPosition()
    }

    private fun showDvrInstallPosition() {
        // Only DVR devices fill the tiles here, and only with DVR positions; for any other device,
        // or no device, the address-update control stays visible instead.
        if (device != null && device!!.isDVR) {
            val codes = this.installPositionCodes.filter { it.isDvrInstallPosition }
            initPositionImage(codes)
        }
        updateIntallAddress.visible(device == null || device!!.isDVR.not())
    }

    open fun onPhotoClick(v: View) {
        val imageHolder = v.imageHolder
        if (imageHolder.hasImage) {
            ImagePreviewZoomActivity.start(context, imageHolder.url, imageHolder.photo)
        } else
            takePhoto(v)
    }


    /**
     * If prodNum is null the method returns without ever invoking callback; otherwise the callback
     * gets true only when real_data exists and reports isSignalOK.
     */
    fun checkDeviceStatus(callback: ((Boolean) -> Unit)? = null) {
        val prodNum = this.prodNum ?: return
        val call = ApiUtil.api.getProdGisInfo(prodNum)
        call.subscribeX(context) {
            // Cleared before each result so that a failed check never leaves an earlier location
            // in place.
            latLng = null
            val checkOk = it.data.real_data?.isSignalOK() == true
            if (checkOk) {
                latLng = it.data.real_data!!.run { LatLng(lat, lng) }
                textViewStatus.showStatus(StatusDeviceCheck.OK.ordinal)
            } else
                textViewStatus.showStatus(StatusDeviceCheck.ERROR.ordinal)
            callback?.invoke(checkOk)
        }
    }

    /**
     * The default argument draws a fresh random three from showImages on every call.
     */
    fun initPositionImage(imageList: List<DictItem> = showImages) {
        // Children not tagged with this value are hidden afterwards
        val oldTag = System.currentTimeMillis()

        // Tiles are matched to items by index, so imageList must not hold more entries than
        // showImageLayout has children.
        imageList.forEachIndexed { index, dictItem ->
            val item = showImageLayout.getChildAt(index) as ViewGroup
            item.tag = oldTag
            val image = item.getChildAt(0) as SimpleDraweeView
            image.setImageURI(dictItem.remark.imageUrl(), context)
            val textView = item.getChildAt(1) as TextView
            textView.text = dictItem.name

            // When imageList is empty these resets never run, and the loop below hides every tile
            // because none carries the new tag.
            updateIntallAddress.showDefaultOrHint()
            // A disabled address field cannot be edited by the user, so any earlier choice is
            // cleared here to force a new tile pick.
            if (intallAddressButton.isEnabled.not())
                intallAddressButton.setText("")
            showImageLayout.show()
            takePhotoLayout.gone()

            item.setOnClickListener {
                showInstallAddress(dictItem)
            }
        }
        // Example: three items and five tiles leave children 0 to 2 visible and 3 to 4 hidden,
        // since tags from earlier calls hold older timestamps.
        showImageLayout.children.forEach {
            it.visible(it.tag == oldTag)
        }
    }

    fun showInstallAddress(item: DictItem?) {
        item ?: return
        showImageLayout.gone()
        takePhotoLayout.show()
        updateIntallAddress(item)
        updateIntallAddress.showDefaultOrHint(force = false)
    }

    /**
     * Keeps installPosition, the position photo slot and both address views pointing at the same
     * item.
     */
    private fun updateIntallAddress(item: DictItem) {
        installPosition = item
        positionHolder.position = item
        intallAddressButton.formatText(item.name)
        intallAddressLabel.text = item.name
    }

    private fun showDeviceCheckPage() {
        val prodNum = this.prodNum ?: return
        val url = "http://signal.example/#/signalChecker?prodnum=$prodNum"
        WebPageActivity.start(context!!, null, url)
    }

    // Three distinct install positions picked at random
    private val showImages
        get() = this.installPositionCodes
            .toMutableList()
            .let { positions ->
                mutableListOf<DictItem>().apply {
                    // Needs at least three codes, because random() throws on an empty list;
                    // removing each pick guarantees three distinct entries.
                    repeat(3) {
                        val random = positions.random()
                        positions.remove(random)
                        add(random)
                    }
                }
            }

    fun showOldImages(show: Boolean) {
        val detail = this.detail
        // A call with show true but detail null also falls to the else branch and clears both
        // photo slots.
        if (show && null != detail) {
            detail.busiPictures?.takeIf { it.isNotEmpty() }?.let { oldImages ->
                val plate = oldImages.find { it.pic_code == 20 }
                val position = oldImages.find { it != plate }
                showOldImages(plateHolder, plate?.pic_link.imageUrl())
                showOldImages(positionHolder, position?.pic_link.imageUrl())
                // Without a position picture the plate is still shown, but installPosition is left
                // as it was.
                if (null == position) return@let
                if (null == installPosition)
                    installPosition = DictItem()
                installPosition!!.apply {
                    value = position!!.pic_code.toString()
                    // When the picture has no description, the name falls back to the
                    // install-position code whose value matches pic_code.
                    name = position.pic_desc
                            ?: this@IOrderDeviceHolder.installPositionCodes.find { it.value == installPosition!!.value }?.name
                }
                updateIntallAddress(installPosition!!)
            }
        } else {
            plateHolder.deleteImage()
            positionHolder.deleteImage()
        }
    }

    open fun showOldImages(holder: TakePhotoHolder, url: String) {
        holder.showImage(url)
    }

    /**
     * Code 20 goes to the plate slot and the first other code to the position slot; a slot with no
     * matching picture keeps what it already showed.
     */
    fun loadImages(buffer: InstallBuffer) {
        val image1 = buffer.pics?.find { it.pic_code == 20 }

        if (image1 != null) plateHolder.showImage(image1)

        val image2 = buffer.pics?.find { it.pic_code != 20 }

        if (image2 != null) positionHolder.showImage(image2)
    }


    abstract fun init(buffer: InstallBuffer)

    /**
     * Only slots that hold an image are included, so the list has zero, one or two entries.
     */
    val picHolders
        get() = listOf(plateHolder, positionHolder)
                .filter { it.image.hasImage() }
                .map { it.toPicHolder() }

    private fun hasFullImage(): Boolean {
        val hasImage1 = plateHolder.image.hasImage()
        val hasImage2 = positionHolder.image.hasImage()
        return hasImage1 and hasImage2
    }

    val imageHolders: List<ImageHolder>
        get() {
            return listOf(
                    plateHolder.image.imageHolder,
                    positionHolder.image.imageHolder
            )
        }

    abstract val prodNum: String?

    open fun isAllOk(): Boolean {
        // The address is checked first; when toastHint returns true the row is rejected and the
        // photos are never checked.
        if (intallAddressButton.toastHint(true)) return false
        if (hasFullImage().not()) {
            // Both slots must hold an image; a single missing photo shows this toast and fails the
            // row.
            context?.toast("请完成所有拍照")
            return false
        }
        return true
    }
}

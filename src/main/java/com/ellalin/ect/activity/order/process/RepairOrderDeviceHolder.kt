/*
 * A list row for a repair order where the user picks, for each device, a repair type, in some
 * cases a two-level repair reason, and for install types a replacement device from stock.
 * showRepairType drives the row: it stores repairType, shows or hides the change-device button,
 * and falls back to the original detail when no install is needed. prodNum and isAllOk check these
 * choices, and the first gap shows a toast and fails the check. loadReason then copies the chosen
 * reason into the commit request. The hosting context must be a ProcessRepairOrderActivity, or the
 * cast at construction fails.
 */
package com.ellalin.ect.activity.order.process

import android.view.View
import android.widget.TextView

import com.garrolia.adapterx.LayoutId
import com.garrolia.versionchecker.getActivity
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.toast
import com.ellalin.ect.R
import com.ellalin.ect.data.order.CommitRepairOrderRequest
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.InstallBuffer
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderDetail
import com.ellalin.ect.data.order.RepairType
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.data.watch.RepairReason
import com.ellalin.ect.util.WheelView2Status
import com.ellalin.ect.util.hasImage
import com.ellalin.ect.util.showOptionDialog
import com.ellalin.ect.util.showWheelView2Dialog

@LayoutId(R.layout.install_device_item)
class RepairOrderDeviceHolder(v: View, data: Order, process: IProcessOrder) : IOrderDeviceHolder(v, data, process) {

    private val v: View = v
    private val activity = v.context.getActivity() as ProcessRepairOrderActivity
    private val reasons: List<RepairReason> = activity.orderBuffer.reasons
    private val reason2Layout = v.findViewById<View>(R.id.reason2Layout)
    private val textViewReason2 = v.findViewById<TextView>(R.id.textViewReason2)
    private val etReason2 = v.findViewById<TextView>(R.id.etReason2)
    private var selectedKid: DictItem? = null
    /**
     * The left reason is stored in textViewReason2.tag and the right item in selectedKid of this
     * holder. Both getters read it back from there.
     */
    private val wheelStatus = object : WheelView2Status<RepairReason, DictItem> {
        override fun onSelected(left: RepairReason?, right: DictItem?): Unit = with(textViewReason2) {
            // Both sides must be non-null, because the !! throws otherwise.
            selectedKid = right!!
            tag = left!!
            // Shows both option texts joined by a slash, such as "A/B".
            text = left.item.optionText + "/" + right.optionText
            // The free-text reason field appears only when the chosen right item is marked
            // isOther.
            etReason2.show(right.isOther)
        }

        override val leftSelected: RepairReason? get() = textViewReason2.tag as? RepairReason

        override val rightSelected: DictItem? get() = selectedKid
    }

    init {
        buttonChangeDevice.setOnClickListener {
            // The parent view's tag holds the IFromDevice. The current detail is passed to it as
            // kid, and this row's tag, which init sets to the device prodnum, is passed as the
            // imei.
            val itemView: View = v.getParent() as View
            val fromDevice: IFromDevice = itemView.tag as IFromDevice
            val imei: String? = v.tag as String?
            fromDevice.setKidFromDevice(detail!!)
            selectInstallDevice(itemView, fromDevice, imei)
        }
        updateIntallAddress.setOnClickListener { initPositionImage() }

        // Until a repair type is picked, the change button stays hidden and the old images stay
        // shown.
        changeDeviceEnable(false)
        reasonLayout.show()
        reasonLayout.setOnClickListener {
            context.showOptionDialog("维修情况", 2, RepairType.values().toList()) { showRepairType(it) }
        }
        //维修原因
        reason2Layout.setOnClickListener {
            context.showWheelView2Dialog("维修原因", reasons, wheelStatus)
        }

    }

    private fun showRepairReason(it:RepairType) {
        reason2Layout.show(it.needRepairReason)
        etReason2.show(wheelStatus.rightSelected?.isOther == true)
    }

    fun showRepairType(it: RepairType) {
        textViewReason.text = it.optionText
        repairType = (it)
        changeDeviceEnable(it.isInstall)
        // For a type without install, the chosen stock device is dropped and the row is rebound
        // from the original detail.
        if (!it.isInstall) {
            device = (null)
            init(detail!!)
        }
        updateCount()
        showRepairReason(it)
    }


    override fun init(buffer: InstallBuffer) {
        init(buffer.detail!!)
        // This must run after init(detail), because that init hides the change button again and
        // showRepairType re-enables it for install types.
        buffer.repairType?.let(::showRepairType)
        showInstallAddress(buffer.installPosition)
        if (buffer.device != null)
            init(buffer.device!!)
        loadImages(buffer)
    }

    /**
     * With no type chosen the result is null. An install type with no device also gives null, and
     * with a device it gives that device's number. Any other type gives the original prodnum.
     */
    override val prodNum: String? get() = if (repairType == null) {
        context.toast("请维修所有设备")
        null
    } else {
        if (repairType!!.isInstall) {
            if (device == null) {
                context.toast("请选择库房设备")
                null
            } else
                device!!.prodNum
        } else
            detail!!.stoPackinfoDto.prodnum
    }

    /**
     * The && short-circuits, so only the first failing check shows its toast.
     */
    override fun isAllOk(): Boolean = (prodNum != null && isReasonOK() && super.isAllOk())

    fun loadReason(req: CommitRepairOrderRequest) {
        if (repairType?.needRepairReason == true) {
            // Relies on isReasonOK having already rejected an empty reason text, which means both
            // wheel selections are set.
            val reason = wheelStatus.leftSelected!!
            // Stored as the left value and the right value joined by "/".
            req.repairReason = (reason.item.value + "/" + wheelStatus.rightSelected!!.value)
            // The remark is null whenever the text field is hidden.
            req.repairReasonRemark = (if (etReason2.isShown) etReason2.text.toString() else null)
        }
    }

    private fun isReasonOK(): Boolean {
        // Only checks views that are shown, so hidden reason fields always pass.
        if (textViewReason2.isShown&&textViewReason2.isEmpty()) {
            activity.toast("请选择维修原因")
            return false
        }
        if(etReason2.isShown&&etReason2.isEmpty()){
            activity.toast("请填写维修原因")
            return false
        }
        return true
    }

    override fun init(data: OrderDetail.BusiImpDetail) {
        v.tag = data.stoPackinfoDto.prodnum
        detail = data
        showImageLayout.gone()
        takePhotoLayout.show()
        val info: OrderDetail.BusiImpDetail.StoPackInfo = data.stoPackinfoDto
        textViewModel.text = info.promodelname
        tv_imei.formatText(info.prodnum)
        textViewStatus.showStatus(StatusDeviceCheck.INIT.ordinal)
        // A known install position is shown as is and the old images stay visible. Without a
        // position, the row falls back to initPositionImage.
        if (data.installpositioncodename != null) {
            intallAddressButton.formatText(data.installpositioncodename)
            updateIntallAddress.showDefaultOrHint(false)
            changeDeviceEnable(false)
            intallAddressLabel.text = data.installpositioncodename
            showOldImages(true)
        } else {
            initPositionImage()
        }
    }

    private fun changeDeviceEnable(enable: Boolean) {
        buttonChangeDevice.show(enable)
        // isChecked follows isChangeProd of the current type, and is false while no type has been
        // chosen.
        detail?.stoPackinfoDto?.isChecked = (repairType?.isChangeProd == true)
        showOldImages(!enable)
    }

    override fun showOldImages(holder: TakePhotoHolder, url: String) {
        super.showOldImages(holder, url)
        // The delete button is shown only when the photo slot actually holds an image.
        holder.delete.show(holder.image.hasImage())
    }

}

/*
 * A list row for a removal order that shows one existing device and lets the user mark or unmark
 * it as removed. init(data) fills the row from a BusiImpDetail, stores it in detail and clears the
 * removal mark. Each button click then flips stoPackinfoDto.isChecked, swaps the label and
 * background, and calls updateCount. The InstallBuffer init does nothing, so the row takes its
 * state only from the detail init. detail must be set before the button is clicked or prodNum is
 * read.
 */
package com.ellalin.ect.activity.order.process

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat

import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.data.order.InstallBuffer
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderDetail

@LayoutId(R.layout.install_device_item)
class RemoveOrderDeviceHolder(v: View,  data: Order, process: IProcessOrder) : IOrderDeviceHolder(v, data, process) {

    private val v: View = v
     private val device_removed_bg: Drawable = ContextCompat.getDrawable(context, R.drawable.device_removed_bg)!!
     /**
      * Keeps the button's starting background so that removeDevice(false) can put it back after
      * the removed drawable was shown.
      */
     private  val defaultBg:Drawable = updateIntallAddress.background!!

    init {
        buttonChangeDevice.gone()
        updateIntallAddress.setOnClickListener {
            // Toggles from the current mark: when isChecked is false this calls
            // removeDevice(true), and the next click undoes it.
            removeDevice(!detail!!.stoPackinfoDto.isChecked)
            updateCount()
        }
    }

    /**
     * The existing device's number, whether or not it is marked removed.
     */
    override val prodNum: String? get() = detail!!.stoPackinfoDto.prodnum

    override fun init(buffer: InstallBuffer) {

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
        intallAddressButton.formatText(data.installpositioncodename)
        // Every init clears any earlier mark, so a freshly bound row starts as not removed.
        removeDevice(false)
        intallAddressLabel.text = data.installpositioncodename
        showOldImages(true)
    }

    private fun removeDevice(removed: Boolean) {
        detail!!.stoPackinfoDto.isChecked = removed
        updateIntallAddress.text = if (removed) "撤销拆除" else "拆除设备"
        updateIntallAddress.background = (if (removed) device_removed_bg else defaultBg)
    }
}

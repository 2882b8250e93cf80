/*
 * Binds one device row of an install order. The init block wires the change-device and
 * refresh-position buttons, and init(buffer) fills the row from an InstallBuffer's device, images
 * and install position. prodNum dereferences device with !!, so it throws if read before a device
 * is set.
 */
package com.ellalin.ect.activity.order.process

import android.view.View
import com.garrolia.adapterx.LayoutId
import com.ellalin.ect.R
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.order.InstallBuffer
import com.ellalin.ect.data.order.Order

@LayoutId(R.layout.install_device_item)
class NewOrderDeviceHolder(private val v: View, data: Order, process: IProcessOrder) : IOrderDeviceHolder(v, data, process) {

    init {
        initPositionImage()

        // This listener reads the parent layout's tag as an IFromDevice and this view's tag as a
        // String, and either cast throws if a tag holds another type.
        buttonChangeDevice.setOnClickListener {
            val prodLayout = v.parent as View
            val tag = v.tag as String
            val from = prodLayout.tag as IFromDevice
            selectInstallDevice(prodLayout, from, tag)
        }
        updateIntallAddress.setOnClickListener { initPositionImage() }

    }

    override fun init(buffer: InstallBuffer) {
        // The buffer must carry a device; !! throws otherwise.
        val device = buffer.device!!
        init(device)

        loadImages(buffer)
        showInstallAddress(buffer.installPosition)
    }

    override val prodNum: String get() {
        return device!!.prodNum
    }


}

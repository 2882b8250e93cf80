/*
 * The contract a process-order screen provides: it refreshes the installed-part count, takes
 * photos, supplies the main and secondary install positions, and selects the device for an install
 * slot.
 */
package com.ellalin.ect.activity.order.process

import android.view.View
import com.ellalin.ect.data.order.IFromDevice
import com.ellalin.ect.data.watch.DictItem

interface IProcessOrder {
    /**
     * 更新已安装配件数量
     */
    fun updateCount()

    fun takePhoto(v: View)

    /**
     * 正装副装列表
     */
    val installPositionCodes: List<DictItem>

    /**
     * oldProdNum defaults to null when no earlier product number is passed.
     */
    fun selectInstallDevice(prodsLayout: View, device: IFromDevice, oldProdNum: String? = null)
}

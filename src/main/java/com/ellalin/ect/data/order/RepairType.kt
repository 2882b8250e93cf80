/*
 * Lists repair outcomes as checkable options with a label and code, and works out which outcomes
 * send install data or need a repair reason.
 */
package com.ellalin.ect.data.order

import com.ellalin.ect.util.interfaces.IOption

enum class RepairType(
    private val label: String,
    val code: String,
) : IOption {
    REPAIR_YES("维修", "REPAIR-YES"),
    REPAIR_NO("无需维修", "REPAIR-NO"),
    CHANGE_SIM("更换卡", "CHANGE-SIM"),
    CHANGE_PROD("更换设备", "CHANGE"),
    /**
     * Counts as a device change, so isInstall is true for it, but it needs no repair reason.
     */
    LOST_INSTALL("未找到设备补装", "LOST-INSTALL"),
    LOST("未找到设备不补装", "LOST");

    /**
     * Stored on the enum constant itself, so every holder of that constant sees the same state.
     */
    private var checked = false

    /**
     * A null argument throws.
     */
    override fun setChecked(b: Boolean?) {
        checked = b!!
    }

    override fun getOptionText(): String {
        return label
    }

    /**
     * 是否更换了卡
     */
    val isChangeCard get() = this == CHANGE_SIM

    /**
     * 是否更换了设备
     */
    val isChangeProd get() = this == CHANGE_PROD || this == LOST_INSTALL

    /**
     * 上送安装信息
     */
    val isInstall get() = isChangeProd || isChangeCard

    /**
     * 是否需要选择维修原因
     */
    val needRepairReason get() = this == REPAIR_YES || this == CHANGE_SIM || this == CHANGE_PROD

    override fun isChecked() = checked
}

/*
 * Holds one pending install or repair choice: the stock product, install position, the installed
 * detail being restored, a remark, pictures and a repair type. Equality depends on the product
 * numbers of the new device and of the detail's pack info.
 */
package com.ellalin.ect.data.order;

import com.ellalin.ect.data.stock.StockProd;
import com.ellalin.ect.data.watch.DictItem;

import java.io.Serializable;
import java.util.List;

public class InstallBuffer implements Serializable {
    //商品信息
    public StockProd device;
    //安装位置
    public DictItem installPosition;

    @Override
    public int hashCode() {
        // Joins the two product numbers as text, and a missing side appears as "null"; for
        // example, "A1" and "B2" hash the string "A1B2".
        String c = device != null ? device.prodNum : null;
        String d = this.detail != null ? this.detail.stoPackinfoDto.prodnum : null;
        return (c + d).hashCode();
    }

    //待恢复的故障
    public OrderDetail.BusiImpDetail detail;
    //备注
    public String remark;

    //图片信息
    public List<PicHolder> pics;

    //维修类型
    public RepairType repairType;

    public ProdPowerType getPowerType() {
        // With no device, or with a device whose model category is a card, the power type comes
        // from the detail's pack info, which must then be present; otherwise it comes from the
        // device.
        if (device == null || device.getModelCategory().isCard())
            return detail.stoPackinfoDto.getPowerType();
        return device.getPowerType();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InstallBuffer)) return false;
        // Two buffers are equal when their hash codes match.
        return obj.hashCode() == hashCode();
    }
}

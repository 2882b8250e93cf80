/*
 * The three order kinds, each read from its JSON name and carrying a background drawable and
 * display label. Order.getVehicleInfo uses isInstall to choose the install vehicle record, so
 * remove and repair orders share the other one.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.R;

public enum OrderType {
    @SerializedName(value = "INSTALL")INSTALL(R.drawable.order_type_bg_new,"新装"),
    @SerializedName(value = "REMOVE")REMOVE(R.drawable.order_type_bg_remove,"拆除"),
    @SerializedName(value = "REPAIR")REPAIR(R.drawable.order_type_bg_repair,"维修");

    public final String typeName;
    public final int bgRes;

    OrderType(int bgRes, String typeName) {
        this.bgRes = bgRes;
        this.typeName = typeName;
    }

    public boolean isInstall() {
        return this == OrderType.INSTALL;
    }

    public boolean isRemove() {
        return this == OrderType.REMOVE;
    }
}

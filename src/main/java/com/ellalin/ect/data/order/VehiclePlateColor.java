/*
 * Plate color choice from the server, usable in a checkable option list through IOption. The
 * option text is the type description, and the checked flag is local selection state.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IOption;

import java.io.Serializable;

/**
 * 车牌颜色
 */
public class VehiclePlateColor implements Serializable, IOption {
    public int id;
    @SerializedName("platecolordesc")
    public String plate_color_desc;
    @SerializedName("platecolorcode")
    public String plate_color_code;
    @SerializedName("typedesc")
    public String type_desc;

    /**
     * Starts false unless the JSON carries a "checked" key.
     */
    private boolean checked;

    @Override
    public String getOptionText() {
        return type_desc;
    }

    @Override
    public Boolean isChecked() {
        return checked;
    }

    /**
     * A null Boolean argument throws NullPointerException when it is unboxed into the primitive
     * field.
     */
    @Override
    public void setChecked(Boolean isChecked) {
        checked = isChecked;
    }
}

/*
 * An employee record from the server that can serve as a selectable option: getOptionText joins
 * the name and the mobile number with a fixed separator, and the checked flag is held locally.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IOption;

import java.io.Serializable;

/**
 * 人员信息
 */
public class EmployeeInfo implements Serializable, IOption {

    @SerializedName("deptid")
    public int departmentId;
    public String headiconpath;
    public int id;
    public String standardheadiconpath;
    public int userid;
    public String mobile;
    public String employeename;
    public String employeenamepy;// 用于查询

    // 职级
    @SerializedName("positioncode")
    public int position_code;


    @Override
    public String getOptionText() {
        // String concatenation prints a null name or mobile as "null".
        return employeename + "\uff1a" + mobile;
    }

    /**
     * The field is primitive, so setChecked(null) throws NullPointerException when the value is
     * unboxed.
     */
    private boolean checked;


    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean aBoolean) {
        this.checked = aBoolean;
    }
}

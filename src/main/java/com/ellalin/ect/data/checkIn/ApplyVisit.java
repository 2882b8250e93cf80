/*
 * Holds a field-visit check submission. It adds location, time, type, result and device details
 * under visit- and add-prefixed Gson names to BaseVisit's company, customer and photo fields. init
 * stamps the device fields the same way ApplyCheck.init does. toApplyCheck turns the visit into a
 * plain ApplyCheck.
 */
package com.ellalin.ect.data.checkIn;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;

public class ApplyVisit extends BaseVisit implements Serializable {
    public Integer id;
    public int empid;
    public String source;
    @SerializedName("phonemodel")
    public String phoneModel;
    @SerializedName("phoneos")
    public String phoneOS;
    @SerializedName("phonemac")
    public String phoneMAC;
    @SerializedName("addtime")
    public String date;
    @SerializedName("addtype")
    public ApplyCheckType type;

    @SerializedName("visitaddresslat")
    public double lat;
    @SerializedName("visitaddresslng")
    public double lng;
    @SerializedName("visitaddress")
    public String address;

    @SerializedName("visitrecordid")
    public Integer recordId;
    @SerializedName("addremarks")
    public String remark;
    @SerializedName("addresult")
    public String result;
    @SerializedName("visitremarks")
    public String visitRemark;

    @SerializedName("createdate")
    public String createDate;

    public VisitRecord visitRecord;


    public void init() {
        this.source = "MOBILE";
        this.phoneModel = Build.MODEL;
        this.phoneOS = "ANDROID-" + Build.VERSION.RELEASE;
        this.phoneMAC = App.getUniqueDeviceId();
    }

    /**
     * Creates a new ApplyCheck whose device fields come from that object's own init, then copies
     * type, date, empid, remark, coordinates and address. It does not carry over id, recordId,
     * result, visitRemark, visitRecord, photos or the company and customer data.
     */
    public ApplyCheck toApplyCheck() {
        ApplyCheck t = new ApplyCheck();
        t.init();
        t.type = type;
        t.date = date;
        t.empid = empid;
        t.remark = remark;
        t.lat = lat;
        t.lng = lng;
        t.address = address;
        return t;
    }
}

/*
 * Carries one attendance check submission, and Gson maps each field to the server's add-prefixed
 * names. init fills the four device fields: source MOBILE, the model, an OS label and the device
 * id from App. Callers set the rest. ApplyVisit.toApplyCheck builds one in this same way.
 */
package com.ellalin.ect.data.checkIn;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;

public class ApplyCheck implements Serializable {
    @SerializedName("addtype")
    public ApplyCheckType type;
    public Integer id;
    public int empid;
    @SerializedName("attdrecordid")
    public int  recordId; //考勤日报Id
    @SerializedName("addtime")
    public String date;
    @SerializedName("addremarks")
    public String remark;
    @SerializedName("addaddresslat")
    public double lat;
    @SerializedName("addaddresslng")
    public double lng;
    @SerializedName("addaddress")
    public String address;
    @SerializedName("createdate")
    public String createDate;

    //手机信息
    @SerializedName("addsource")
    public String source;
    @SerializedName("addphonemodel")
    public String phoneModel;
    @SerializedName("addphoneos")
    public String phoneOS;
    @SerializedName("addphonemac")
    public String phoneMAC;

    public void init() {
        this.source = "MOBILE";
        this.phoneModel = Build.MODEL;
        // Example: a device that reports release 13 yields "ANDROID-13".
        this.phoneOS = "ANDROID-" + Build.VERSION.RELEASE;
        this.phoneMAC = App.getUniqueDeviceId();
    }
}

/*
 * Models a customer visit with a check-in and a check-out, each with a place, coordinates, remark
 * and time, plus the phone that sent it. checkIn fills the device fields, the employee and the
 * check-in place, and marks the record complete. checkOut later fills the check-out place, remark
 * and photos. Neither method sets the time fields that hasCheckIn, hasCheckOut and isFullData
 * test. recordType decides which parts count as present, the date and duration strings are built
 * once and cached, and a selection flag serves list pickers.
 */
package com.ellalin.ect.data.checkIn;

import android.os.Build;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.App;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 拜访记录
 */

public class VisitRecord extends BaseVisit implements Serializable, Selectable {
    /**
     * 拜访记录ID
     */
    public Integer id;
    /**
     * 拜访类型
     */
    @SerializedName("visittype")
    public String visitType;
    /**
     * 员工ID
     */
    @SerializedName("empid")
    public int empId;
    /**
     * 备注
     */
    @SerializedName("visitremarks")
    public String checkInRemark;
    /**
     * 设备唯一标识
     */
    @SerializedName("phonemac")
    public String phoneMAC;
    /**
     * 设备型号
     */
    @SerializedName("phonemodel")
    public String phoneModel;
    /**
     * 来源（值为MOBILE）
     */
    public String source;
    /**
     * 手机操作系统和版本号（值类似于ANDROID-4.4.2）
     */
    @SerializedName("phoneos")
    public String phoneOS;
    /**
     * 记录类型
     */
    @SerializedName("recordtype")
    public Integer recordType;
    /**
     * 签到时间
     */
    @SerializedName("checkintime")
    public Date checkInTime;
    /**
     * 签到地址
     */
    @SerializedName("visitaddress")
    public String checkInAddress;
    /**
     * 在签到地址上的经度
     */
    @SerializedName("visitaddresslng")
    public double lng;
    /**
     * 在签到地址上的纬度
     */
    @SerializedName("visitaddresslat")
    public double lat;
    /**
     * 签出时间
     */
    @SerializedName("checkouttime")
    public Date checkOutTime;
    /**
     * 签出地址
     */
    @SerializedName("visitoutaddress")
    public String checkOutAddress;
    /**
     * 在签出地址上的经度
     */
    @SerializedName("visitoutaddresslng")
    public double outLng;
    /**
     * 在签出地址上的纬度
     */
    @SerializedName("visitoutaddresslat")
    public double outLat;
    /**
     * 签出摘要,摘录
     */
    @SerializedName("visitresult")
    public String checkOutRemark;

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+000");

    static {
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public boolean isFullData() {
        return checkInTime != null && checkOutTime != null;
    }

    /**
     * recordType 1 means a full record, 2 means no check-in, 3 means no check-out and 4 means
     * neither, as the two tests below read it.
     */
    public boolean showCostTime() {
        return recordType == 1;
    }

    public boolean isNoCheckIn() {
        return recordType == 2 || recordType == 4;
    }

    public boolean isNoCheckOut() {
        return recordType == 3 || recordType == 4;
    }

    /**
     * 是否已存入
     */
    public boolean isStored() {
        return id != null;
    }

    public void setCorporateInfo(CorporateInfo corporateInfo) {
        // Switching to a different corporate id clears the chosen customer so it does not stay
        // paired with another corporate; setting the same id again keeps it.
        if (!corporateInfo.id.equals(this.corpId)) {
            this.customerInfo = null;
        }
        this.corpId = corporateInfo.id;
        this.corporateInfo = corporateInfo;
    }

    public void checkIn(int empId, double lat, double lng, String address, String remark) {
        this.source = "MOBILE";
        this.phoneModel = Build.MODEL;
        this.phoneOS = "ANDROID-" + Build.VERSION.RELEASE;
        //正常签到为1-记录完整
        this.recordType = 1;
        this.phoneMAC = App.getUniqueDeviceId();

        this.empId = empId;
        this.lat = lat;
        this.lng = lng;
        this.checkInAddress = address;
        this.checkInRemark = remark;
    }

    public void checkOut(double lat, double lng, String address, String remark, List<String> photos) {
        this.outLat = lat;
        this.outLng = lng;
        this.checkOutAddress = address;
        this.checkOutRemark = remark;
        // The photos go to the inherited visit data, the only part of the check-out not stored in
        // this class.
        setPhotos(photos);
    }

    public boolean hasCheckIn() {
        return checkInTime != null;
    }

    public boolean hasCheckOut() {
        return checkOutTime != null;
    }

    private static final SimpleDateFormat costTimeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    static {
        // UTC keeps the millisecond difference in getCostTime from being shifted by the local
        // offset, so 5,400,000 ms formats as 01:30:00.
        costTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private String _date;

    public String getCheckDate() {
        if (_date == null) {
            // Built from checkInTime in the default time zone on the first call and then cached,
            // so a later change to checkInTime is not reflected.
            _date = dateFormat.format(checkInTime);
        }
        return _date;
    }

    private String _costTime;

    public String getCostTime() {
        if (_costTime == null) {
            // Needs both times to be set, and the result is cached like the date.
            _costTime = costTimeFormat.format(checkOutTime.getTime() - checkInTime.getTime());
        }
        return _costTime;
    }

    /**
     * Selection state behind the Selectable interface.
     */
    private boolean _checked;

    @Override
    public Boolean isChecked() {
        return _checked;
    }

    @Override
    public void setChecked(Boolean bln) {
        _checked = bln;
    }

    public String getRemark(boolean in) {
        // true picks the check-in remark and false the check-out summary.
        return in ? checkInRemark : checkOutRemark;
    }
}

/*
 * Shared base for devices that keeps the install address, remark, live status and binding, while
 * subclasses supply the record id and the rest of IDevice. Address text falls back to an empty
 * string and its code to null. Status text and address are worked out by DeviceStatus from the
 * stored status, which may be null. The record id serves as the hash code, so any two IDevice
 * objects with the same id are equal, whatever their class.
 */
package com.ellalin.ect.data.device;

import com.ellalin.ect.data.DeviceInstallAddress;
import com.ellalin.ect.data.DeviceStatus;

import java.io.Serializable;

abstract public class BaseDevice implements Serializable, IDevice {
    protected DeviceInstallAddress _installAddress;

    @Override
    public String getInstallAddress() {
        return _installAddress != null ? _installAddress.getShowText() : "";
    }

    @Override
    public String getInstallAddressCode() {
        return _installAddress != null ? _installAddress.getCommitValue() : null;
    }

    @Override
    public void setInstallAddress(DeviceInstallAddress address) {
        _installAddress = address;
    }

    private String _remark;

    @Override
    public String getRemark() {
        return _remark;
    }

    @Override
    public void setRemark(String remark) {
        _remark = remark;
    }

    private boolean isActive;

    public boolean isActive() {
        return isActive;
    }

    /**
     * 是否在线:在线-true; 离线-false; 未知-null
     */
    @Override
    public Boolean isOnline() {
        return _deviceStatus != null ? _deviceStatus.isOnline() : null;
    }

    private DeviceStatus _deviceStatus;

    @Override
    public void setDeviceStatus(DeviceStatus deviceStatus) {
        _deviceStatus = deviceStatus;
    }

    @Override
    public DeviceStatus getDeviceStatus() {
        return _deviceStatus;
    }

    @Override
    public String getDeviceStatusMessage() {
        return DeviceStatus.getMessage(_deviceStatus);
    }

    @Override
    public String getDeviceStatusAddress() {
        return DeviceStatus.getAddress(_deviceStatus);
    }

    private DeviceBanding banding;

    @Override
    public DeviceBanding getBanding() {
        // Created on first read, and setBanding replaces null with a fresh one, so callers always
        // get a binding object.
        if (banding == null)
            banding = new DeviceBanding();
        return banding;
    }

    @Override
    public void setBanding(DeviceBanding banding) {
        this.banding = banding != null ? banding : new DeviceBanding();
    }

    @Override
    public boolean equals(Object obj) {
        // Objects that are not devices fall back to identity equality from Object.
        return obj instanceof IDevice ? hashCode() == obj.hashCode() : super.equals(obj);
    }

    @Override
    public int hashCode() {
        return getRecordId();
    }
}

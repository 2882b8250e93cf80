/*
 * Full device contract on top of the simple identity fields: record id, install address, remark,
 * live status, binding, availability, product type, model and SIM ids, photos and a selection
 * flag.
 */
package com.ellalin.ect.data.device;

import com.garrolia.xintent.interfaces.Selectable;
import com.ellalin.ect.data.DeviceInstallAddress;
import com.ellalin.ect.data.DeviceStatus;
import com.ellalin.ect.data.stock.ProductTypeD;

import java.util.List;

public interface IDevice extends ISimpleDevice, Selectable {
    /**
     * BaseDevice uses this as its hash code and as the basis of equality.
     */
    int getRecordId();

    String getInstallAddress();

    String getInstallAddressCode();

    void setInstallAddress(DeviceInstallAddress address);

    String getRemark();

    void setRemark(String remark);

    Boolean isOnline();

    void setDeviceStatus(DeviceStatus status);

    DeviceStatus getDeviceStatus();

    String getDeviceStatusMessage();

    String getDeviceStatusAddress();

    DeviceBanding getBanding();

    void setBanding(DeviceBanding preDevice);

    /**
     * @return true设备可使用;false设备异常不可使用;
     */
    boolean isAvailable();

    /**
     * 是否无线设备
     */
    @Deprecated
    boolean isWireless();

    /**
     * @return 是否新拍设备
     */
    boolean isNewDevice();

    /**
     * Redeclared from Selectable and returns a boxed Boolean.
     */
    @Override
    Boolean isChecked();

    /**
     * @return 获取该设备对应的产品类型
     */
    ProductTypeD getProductType();

    /**
     * @return 获取设备产品型号ID
     */
    int getProdModelId();

    /**
     * @return 获取sim卡的ID
     */
    int getSimId();

    List<DevicePhoto> getDevicePhotos();
}

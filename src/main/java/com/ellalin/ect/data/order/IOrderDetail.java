/*
 * Read-only view of an order's details: contacts, declarer, pictures, vehicle, owner, dealer and
 * installed devices. It also declares helpers that count devices from a list under an on/off flag,
 * build a tip from an array of counts, and write order text.
 */
package com.ellalin.ect.data.order;

import android.widget.TextView;

import com.ellalin.ect.data.CarOwner;
import com.ellalin.ect.data.device.IDevice;

import java.io.Serializable;
import java.util.List;

public interface IOrderDetail extends Serializable {
    int getId();


    String getFirstContactName();
    String getFirstContactMobile();
    String getFirstContactType();

    List<Picture> getPictures();

    String getDeclarName();
    String getContactName();
    String getContactMobile();

    int getVehicleInfoId();
    VehicleInfo getVehicleInfo();
    CarOwner getCarOwner();

    String getCarDealerName();
    String getCarDealerPhone();

    int[] getInsuranceNormalDeviceCount(List<IDevice> devices, boolean isOn);

    //已安装的设备
    List<InstalledDevice> getInstalledDevices();


    String getDeviceCountTip(final int[] deviceInputCount);


    /**
     * Writes its result into the given TextView instead of returning it.
     */
    void updateMessage(TextView tvOrderMsg, Order order);
}

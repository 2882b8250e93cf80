package com.ellalin.ect.data.device;

/**
 * Each comment names the server field behind the getter. SimpleDevice's getIccid maps null to an
 * empty string.
 */
public interface ISimpleDevice {
    //eprodnum,物资（设备编码）
    String getDeviceID();

    //eprodsnnum,物资（自编号）
    String getSelfNumber();

    //prodspec，物资（设备类型）
    String getType();

    //prodmodel，物资（设备型号）
    String getModel();

    //cprodmodel，sim卡（卡型号）
    String getSimModel();

    //cprodnum，sim卡（手机号）
    String getSimNumber();

    //sim卡（ICCID号）
    String getIccid();

    //所属委托名称
    String getOwnerName();

    //设备状态
    String getStatus();

    //是否保险设备: true保险设备; false普通设备
    boolean isInsurance();

    //是否正常设备
    boolean isNormal();
}

package com.ellalin.ect.data.device;

import com.ellalin.ect.data.order.PreDevice;

import java.io.Serializable;

/**
 * 设备的绑定关系
 */
public class DeviceBanding implements Serializable {
    //实际绑定的装机单号
    public String installDetailId;
    //实际绑定的订单详情ID
    public int oderDetailId;
    //实际绑定的售后单ID
    public int afterSaleDetailId;
    //售前单绑定
    public PreDevice preDevice;
}

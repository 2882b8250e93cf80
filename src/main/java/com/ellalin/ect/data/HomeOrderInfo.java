/*
 * Daily order summary fields for the home screen.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

/**
 * 首页订单简述
 */
public class HomeOrderInfo implements Serializable {
    public String orderdate;
    public Integer labor;// 劳务
    public Integer ordercount;// 订单统计
}

/*
 * Order counts grouped by department and order type.
 */
package com.ellalin.ect.data;

import com.ellalin.ect.data.order.OrderType;

import java.io.Serializable;

public class OrderStatistics implements Serializable {


    public String groupname;//部门名称
    public String impbyname;
    public String num;//数量
    public OrderType ordertype;//订单类型
    public String overoutnum;
}

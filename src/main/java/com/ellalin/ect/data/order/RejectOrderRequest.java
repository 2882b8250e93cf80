/*
 * Body for returning an order, sending the order id as id, the assigning user as assignby and the
 * reason as returnremark.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IRefresh;

import java.io.Serializable;

public class RejectOrderRequest implements Serializable, IRefresh{
    @SerializedName(value = "id")
    public int orderId;
    @SerializedName(value = "assignby")
    public int assignBy;
    @SerializedName(value = "returnremark")
    public String remark;
}

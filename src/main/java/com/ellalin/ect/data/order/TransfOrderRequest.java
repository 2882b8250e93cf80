/*
 * Request body built from an order id and a user id and written through Gson; the fields stay
 * public, so callers can change them after construction.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.interfaces.IRefresh;

import java.io.Serializable;

/**
 * 域信息：
 * id :订单id
 * impby： userid
 */
public class TransfOrderRequest implements Serializable, IRefresh {
    @SerializedName("id")
    public int orderId;
    @SerializedName("impby")
    public int userId;

    public TransfOrderRequest(int id, int uid) {
        this.orderId = id;
        this.userId = uid;
    }
}

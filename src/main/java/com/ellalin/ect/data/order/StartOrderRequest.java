/*
 * Carries only the order id, given to the constructor and sent under the name id.
 */
package com.ellalin.ect.data.order;

import com.ellalin.ect.util.interfaces.IRefresh;

import java.io.Serializable;

public class StartOrderRequest implements Serializable, IRefresh {

    public StartOrderRequest(int id) {
        this.id = id;
    }

    int id; // 订单编号
}

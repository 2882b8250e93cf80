/*
 * A fee entry with an amount, a currency that defaults to CNY, and an optional tag whose id is
 * copied into feetagid when the tag is set.
 */
package com.ellalin.ect.data.order;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Fee implements Serializable {
    public Integer id;
    @Nullable
    @SerializedName("tagInfo")
    private Tag tag;
    @SerializedName("feeamount")
    private float money;
    private int refid;
    private int feetagid;
    String feecurrency = "CNY";

    @Nullable
    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        // Passing null clears the tag but leaves the previously stored feetagid unchanged.
        if (tag != null) this.feetagid = tag.getId();
        this.tag = tag;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void bindOrder(Order order) {
    }

}

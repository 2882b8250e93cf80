/*
 * Describes a customer contact of a company, with a check for required input and an identity based
 * on the server id or, before one exists, a temporary id.
 */
package com.ellalin.ect.data.checkIn;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.base.DictionaryData;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    public Integer id;
    @SerializedName("custname")
    public String name;
    public String mobile;
    @SerializedName("positioncode")
    public String positionCode;
    public transient DictionaryData position; //职位
    @SerializedName("corpid")
    public Integer corpId;
    @SerializedName("positionname")
    public String positionName;
    private int source=3;
    /**
     * Starts at 0, and initTempId sets it from the current time only once, while it is still 0.
     */
    private Long tempId=0L;

    /**
     * Requires a non-empty name and mobile plus a position code. An empty positionCode string
     * still passes.
     */
    public boolean isFullInputed() {
        return !(TextUtils.isEmpty(name)
                || TextUtils.isEmpty(mobile)
                || positionCode == null
        );
    }

public void initTempId(){
    if (tempId==0) tempId=System.currentTimeMillis();
}

    public boolean isNew() {
        return id == null;
    }

    @Override
    public int hashCode() {
        // Saved customers hash by id and unsaved ones by tempId. Unsaved customers that never
        // called initTempId therefore share hash 0 and compare equal.
        return id != null ? id : tempId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomerInfo && obj.hashCode() == hashCode();
    }
}

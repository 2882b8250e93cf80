/*
 * Gson-mapped system parameter pair read from the paramdesc and paramvalue JSON keys.
 */
package com.ellalin.ect.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SysParam implements Serializable {
    @SerializedName("paramdesc")
    public String desc;
    @SerializedName("paramvalue")
    public String value;
}

/*
 * Holds one device request line: spec, remark, requested and purchased quantities, creation and
 * expected dates, mapped from JSON keys.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class DeviceApply implements Serializable {
	public String remark ;
	@SerializedName("prodspec")
	public String type ;
	@SerializedName("createdate")
	public Date createDate ;
	@SerializedName("requestqty")
	public int count ;
	@SerializedName("purchaseqty")
	public int buyCount ;
	@SerializedName("expectdate")
	public Date date ;
}

/*
 * Wraps the request lines submitted for one storage, serialized under storageid and
 * stoRequestlist.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeviceApplyRequest implements Serializable {
	@SerializedName("storageid")
	public int storageId ;
	@SerializedName("stoRequestlist")
	public List<DeviceApply> list ;
}

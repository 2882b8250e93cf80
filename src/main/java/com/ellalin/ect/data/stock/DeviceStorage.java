/*
 * Describes a storage location that serves both as a menu item and as a checkable option, labelled
 * by its name in both roles; it supplies no menu icon or count.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.util.IMenuItem;
import com.ellalin.ect.util.interfaces.IOption;

import java.io.Serializable;

public class DeviceStorage implements Serializable, IMenuItem, IOption {
	public int id ;
	@SerializedName("storagename")
	public String name ;
	@SerializedName("storageaddress")
	public String address ;
	@SerializedName("storagelevel")
	public int level ;
	private boolean checked ;

	public boolean canApplyDevice() {
		// Only levels 1 and 2 may apply for devices; other levels, including a missing level read
		// as 0, may not.
		return level == 1 || level == 2 ;
	}

	@Override
	public String getMenuLabel() {
		return name ;
	}

	@Override
	public Boolean isChecked() {
		return checked ;
	}
	
	@Override
	public void setChecked(Boolean isChecked) {
		checked = isChecked ;
	}
	
	@Override
	public String getOptionText() {
		return name ;
	}
	
	@Override
	public Integer getMenuIcon() {
		return null;
	}
	
	@Override
	public Integer getShowCount() {
		return null;
	}
}

/*
 * A named group of devices; DeviceGroup.Group implements it for display lists.
 */
package com.ellalin.ect.data.stock;

import com.ellalin.ect.data.TypeDevice;

import java.util.List;

public interface IDeviceGroup {
	String getName();
	List<TypeDevice> getDevices();
}

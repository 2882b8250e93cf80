/*
 * Combines the top-level devices and per-employee groups into one display list. getDatas wraps the
 * top-level devices in a new group, named after the first device's group name, and inserts it at
 * the head of the employee groups. It then sets group to null, so isEmpty becomes true and later
 * calls return the list without inserting again.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.TypeDevice;

import java.io.Serializable;
import java.util.List;

public class DeviceGroup implements Serializable {
	
	private List<TypeDevice> group ;
	private List<Group> child ;
	
	public List<?extends IDeviceGroup> getDatas() {
		if(isEmpty()){
			return child ;
		} else {
			Group group = new Group() ;
			group.employee_name = this.group.get( 0 ).group_name ;
			group.record = this.group ;
			child.add( 0, group ) ;
			this.group = null ;
			return child ;
		}
	}
	
	public boolean isEmpty() {
		return group == null || group.isEmpty() ;
	}
	
	public static class Group implements Serializable , IDeviceGroup{
		
		public int empid ;
		
		@SerializedName("employeename")
		String employee_name ;
		
		List<TypeDevice> record ;
		
		@Override
		public String getName() {
			return employee_name ;
		}
		
		@Override
		public List<TypeDevice> getDevices() {
			return record ;
		}
	}
}

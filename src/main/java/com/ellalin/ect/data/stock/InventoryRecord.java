/*
 * Holds one stock-level row for a model and derives an inventory state and a sort key from it.
 * getInventory prefers the server's over-limit flag and otherwise compares count with min and max,
 * caching the result. getOrder combines that state with the position of the spec or category in a
 * fixed priority list.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InventoryRecord implements Serializable {
	private int _order;
	public int count;
	
	@SerializedName("isoverout")
	private DeviceOverout overout;
	
	@SerializedName("modelcategoryname")
	public String model_category_name ;
	
	@SerializedName("modelid")
	public int mode_lid ;
	
	@SerializedName("modelname")
	public String model_name ;
	
	@SerializedName("modelspec")
	public String model_spec ;
	
	@SerializedName("minlimit")
	public int min ;
	
	@SerializedName("maxlimit")
	public int max ;
	
	public boolean hadDetail() {
		// True only for the two category names listed here.
		return "SIM卡".equals( model_category_name ) || "设备".equals( model_category_name ) ;
	}
	
	private Inventory _inventory;
	public Inventory getInventory() {
		
		if(_inventory != null) return _inventory ;
		
		if(overout != null) {
			switch (overout){
				case TO_BE:
					return _inventory = Inventory.TOBE_OVEROUT ;
				case ALREADY:
					return _inventory = Inventory.OVEROUT ;
			}
		}
		
		// A zero min or max means no limit on that side; with min 5 and max 20, a count of 5 is
		// LOW, 6 is OK and 20 is HIGH.
		if(min == 0 || count > min) {
			if(max == 0 || count < max) {
				_inventory = Inventory.OK;
			} else {
				_inventory = Inventory.HIGH;
			}
		} else {
			_inventory = Inventory.LOW;
		}
		return _inventory;
	}
	
	public int getOrder() {
		// The key is the state ordinal times 100 minus the list index. For ordinal 2 and index 3
		// that gives 197, and with no match it gives 201. A result of 0 is not cached, so it is
		// simply recomputed on the next call.
		return _order == 0 ? (_order += getInventory().ordinal() * 100 - getOrdersValue()) : _order;
	}
	
	private static final String[] orders = "有线>无线>配件>物联卡>流量卡".split(">");
	
	private int getOrdersValue() {
		int i = 0, size = orders.length;
		for (; i < size; i++) {
			String item = orders[i];
			if (item.equals(model_spec) || item.equals(model_category_name)) {
				return i;
			}
		}
		return -1;
	}
	
	public static class Response implements Serializable {
		
		@SerializedName("tableList")
		public List<InventoryRecord> list ;
	}
}

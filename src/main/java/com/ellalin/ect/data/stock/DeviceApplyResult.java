package com.ellalin.ect.data.stock;

/**
 * Its buyCount hides DeviceApply.buyCount, which is filled from purchaseqty instead.
 */
public class DeviceApplyResult extends DeviceApply {
	public int buyCount ;
}

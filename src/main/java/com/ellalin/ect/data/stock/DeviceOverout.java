/*
 * Over-limit state read from the codes "0" to "2", each with a colour resource used for
 * highlighting.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.R;

public enum DeviceOverout {
	@SerializedName("0")
	NOT(0, R.color.transparent ),
	
	@SerializedName("1")
	TO_BE(1, R.color.stock_warning_high),
	
	@SerializedName("2")
	ALREADY(2, R.color.red);
	
	private final int code;
	public final int colorRes;
	
	DeviceOverout(int code, int colorRes) {
		this.code = code ;
		this.colorRes = colorRes;
	}
	
	@Override
	public String toString() {
		// Returns the code as text, for example "1" for TO_BE, matching its serialized name.
		return "" + code;
	}
}

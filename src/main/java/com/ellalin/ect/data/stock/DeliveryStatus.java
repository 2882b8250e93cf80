/*
 * Delivery statuses that Gson reads from the codes "1" to "6"; ordinals run 0 to 5 and do not
 * match them.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

public enum DeliveryStatus {
	@SerializedName("1")
	out,
	@SerializedName("2")
	in,
	@SerializedName("3")
	check,
	@SerializedName("4")
	back,
	@SerializedName("5")
	broken,
	@SerializedName("6")
	lost
}

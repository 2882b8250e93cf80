/*
 * Holds one stock-check row parsed from JSON, with the product number arriving under the key
 * prodnum and kept in imei.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.adapterx.IDiff;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckInventory implements Serializable, IDiff<CheckInventory> {
	public int id ;
	public PackType packType ;
	public String modelname ;
	public String prodmodelspecname ;
	@SerializedName("prodnum")
	public String imei ;
	public String simmodelspecname ;
	public String simnum ;
	public String sendName ;

	@Override
	public boolean areContentsTheSame(CheckInventory oldItem) {
		// Both checks compare only id, so rows with equal ids count as unchanged even if other
		// fields differ.
		return id == oldItem.id;
	}

	@Override
	public boolean areItemsTheSame(CheckInventory oldItem) {
		return id == oldItem.id ;
	}
}

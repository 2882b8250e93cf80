/*
 * Describes one delivery action record from a paged list, with JSON keys mapped onto snake_case
 * fields. The delivery status is derived lazily from its display name and cached. The action type
 * name is normalised, and it also decides whether a reject is allowed.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.adapter.paging.IDiff;

import java.io.Serializable;
import java.util.Date;

public class DeliveryRecord implements Serializable, IDiff<DeliveryRecord> {
	public int id ;
	@SerializedName("deliveryid")
	public int delivery_id ;
	@SerializedName("actionstatus")
	public String action_status ;
	@SerializedName("actionstatusname")
	public String action_status_name;
	@SerializedName("actiontype")
	public String action_type ;
	@SerializedName("actiontypename")
	public String action_type_name ;
	@SerializedName("allocactionnum")
	public int count ;
	@SerializedName("fromemploreename")
	public String from_emploree_name ;
	@SerializedName("toemploreename")
	public String to_emploree_name ;
	@SerializedName("deliverystatusname")
	public String delivery_status_name ;
	@SerializedName("suppliername")
	public String supplier_name ;
	@SerializedName("batchno")
	public String batch_no ;
	@SerializedName("actiondate")
	public Date action_date ;
	/**
	 * Has no SerializedName, so Gson reads it under its own field name.
	 */
	public String from_sto_name ;

	private DeliveryStatusNew deliveryStatus;

	public DeliveryStatusNew getDeliveryStatus() {
		// Parses on the first call and caches the result; parse never returns null, so later calls
		// reuse it, and a null or unknown name yields error.
		return deliveryStatus == null ? deliveryStatus = DeliveryStatusNew.parse(delivery_status_name) : deliveryStatus;
	}

	public String getType(){
		// Rewrites the field in place, so a name like A_B becomes A-B for every later reader.
		if (action_type_name.contains( "_" ))
			action_type_name = action_type_name.replace( '_', '-' );
		return action_type_name ;
	}

	@Override
	public boolean isDiff(DeliveryRecord that) {
		return id != that.id;
	}

	public boolean canReject(){
		// Returns false only for these two action type names; any other name allows rejection.
		return !action_type_name.equals( "退回发货" ) && !action_type_name.equals( "采购发货" );
	}
}

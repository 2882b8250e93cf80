/*
 * Represents one product line of a delivery, parsed from JSON and shown as a selectable child row
 * that can act either as a serialized product or as a counted part. The product accessors return
 * the product number, status, SIM model name and SIM number, while the part count is fixed at one.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryProd implements Serializable, Selectable, IGroupKidProd, IGroupKidParts {
	@SerializedName("prodstatus")
	public String prod_status ;
	@SerializedName("prodnum")
	public String prod_num ;
	@SerializedName("simnum")
	public String sim_num ;
	public int simmodelid ;
	@SerializedName("modelcategory")
	public ModelCategory model_category ;
	@SerializedName("modelname")
	public String model_name ;
	@SerializedName("simmodelname")
	public String sim_model_name ;
	@SerializedName("modelspec")
	public String model_spec ;
	@SerializedName("modelspecname")
	public String model_spec_name ;
	@SerializedName("simmodelspec")
	public String sim_model_spec ;
	@SerializedName("simmodelcategoryname")
	public String sim_model_category_name ;
	private boolean checked ;
	
	@Override
	public Boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(Boolean isChecked) {
		checked = isChecked ;
	}
	
	@Override
	public String imei() {
		return prod_num;
	}
	
	@Override
	public String status() {
		return prod_status;
	}
	
	@Override
	public String type() {
		return sim_model_name;
	}
	
	@Override
	public String number() {
		return sim_num;
	}
	
	@Override
	public String groupLabel() {
		return null;
	}
	
	@Override
	public boolean isParts() {
		// Requires model_category to be present in the JSON, since it is dereferenced without a
		// null check.
		return model_category.isParts();
	}
	
	public String getModelNameMux(){
		// Falls back to sim_model_name whenever model_name is null.
		return model_name==null?sim_model_name:model_name;
	}
	
	@Override
	public int getCount() {
		// Each delivery product counts as exactly one unit, and setCount below ignores its
		// argument.
		return 1;
	}
	
	@Override
	public void setCount(int count) {
	}
}

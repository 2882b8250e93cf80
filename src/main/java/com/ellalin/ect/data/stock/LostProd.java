/*
 * A lost product row that serves in grouped lists either as a serialized product or as a counted
 * part. Its accessors return the product number, status name, SIM model name and SIM number.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LostProd implements Serializable, Selectable, IGroupKidProd,
		IGroupKidParts {
	public int id, simid;
	@SerializedName("qty")
	public int count;

	@SerializedName("modelcategory")
	public ModelCategory model_category;

	public String status;
	@SerializedName("statusname")
	public String status_name;

	@SerializedName("prodnum")
	public String prod_num;
	@SerializedName("simnum")
	public String sim_num;

	@SerializedName("modelname")
	public String model_name;
	@SerializedName("modelspecname")
	public String model_spec_name;
	@SerializedName("modelspec")
	public String model_spec;

	@SerializedName("modelcategoryname")
	public String model_category_name;
	@SerializedName("simmodelname")
	public String sim_model_name;
	@SerializedName("simmodelspec")
	public String sim_model_spec;

	@SerializedName("simmodelspecname")
	public String sim_model_spec_name;

	private boolean checked;

	@Override
	public Boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(Boolean isChecked) {
		checked = isChecked;
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Ignores its argument, so the count stays as parsed from qty.
	 */
	@Override
	public void setCount(int count) {
	}

	@Override
	public String imei() {
		return prod_num;
	}

	@Override
	public String status() {
		return status_name;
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
		// Parts are labelled by category name and model name, cards by SIM spec name and SIM model
		// name, and everything else by spec name and model name. Each pair is joined with a
		// hyphen, and a null part prints as null.
		if (isParts()) {
			return model_category_name + "-" + model_name;
		} else {
			if (model_category.isCard()) {
				return sim_model_spec_name + "-" + sim_model_name;
			} else {
				return model_spec_name + "-" + model_name;
			}
		}
	}

	@Override
	public boolean isParts() {
		// Requires model_category to be set, since it is dereferenced directly.
		return model_category.isParts();
	}
}

/*
 * A group header for products of one model, carrying a quantity parsed from qty and a list of
 * child rows that is filled in after parsing.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupProd implements Serializable, IGroupProd {
	@SerializedName("modelcategory")
	public ModelCategory model_category;
	@SerializedName("modelname")
	public String model_name;
	@SerializedName("modelspecname")
	public String model_spec_name;
	@SerializedName("actionid")
	public int action_id;
	@SerializedName("qty")
	public int count;
	private List<IGroupKid> children;

	@Override
	public int getShowCount() {
		return count;
	}
	
	@Override
	public void setShowCount(int count) {
	}
	
	@Override
	public String groupLabel() {
		// Uses the category type name when no spec name was sent, so a parts group reads as the
		// parts type name, a hyphen, then the model name.
		return (model_spec_name == null ? model_category.typeName : model_spec_name)
				+ "-" + model_name;
	}
	
	@Override
	public boolean isParts() {
		return model_category.isParts() ;
	}
	
	@Override
	public int getChildCount() {
		return children != null ? children.size() : 0;
	}
	
	@Override
	public List<IGroupKid> getChildren() {
		return children;
	}
	
	@Override
	public void setChildren(List<IGroupKid> info) {
		this.children = info ;
	}
}

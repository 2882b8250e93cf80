/*
 * One lost item parsed from JSON, with its category kept as a raw code string.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LostDevice implements Serializable {
	public int id ;
	@SerializedName("prodnum")
	public String prodNum ;
	@SerializedName("qty")
	public int count ;
	@SerializedName("modelcategory")
	public String category ;
	@SerializedName("modelcategoryname")
	public String categoryName ;
	@SerializedName("modelname")
	public String name ;
	@SerializedName("modelspec")
	public String spec ;
	
	public boolean isPart(){
		// Compares against the code "A", the same code that ModelCategory.parts uses.
		return "A".equals( category ) ;
	}
}

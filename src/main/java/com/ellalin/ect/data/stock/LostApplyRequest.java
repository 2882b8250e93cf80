/*
 * A loss request whose detail lines are built from stock products.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LostApplyRequest extends ILostRecord<LostApplyRequest.LostApply> {
	
	public static class LostApply implements Serializable {
		public int id ;
		@SerializedName("qty")
		public int count ;
		@SerializedName("modelcategory")
		public ModelCategory model_category ;
		
		public LostApply(StockProd prod){
			id = prod.getId() ;
			model_category = prod.getModelCategory() ;
			// Parts report their stored count, while any other product counts as one unit.
			count = prod.isParts()?prod.count:1 ;
		}
	}
}

/*
 * Exposes a product's model, count, type and insurance flag.
 */
package com.ellalin.ect.data.stock;

public interface IProduct {
	
	String getModel();
	
	int getCount();
	
	ProductTypeD getProductType();
	
	boolean isInsurance();
}

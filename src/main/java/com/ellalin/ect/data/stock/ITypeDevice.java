/*
 * A device entry described by its name, type and count.
 */
package com.ellalin.ect.data.stock;

public interface ITypeDevice {
	String getName();
	
	int getCount();

	String getType() ;
}

/*
 * Minimum contract for a grouped row: its label and whether it is a part.
 */
package com.ellalin.ect.data.stock;

public interface IGroupKid {
	
	String groupLabel();
	
	/**
	 * @see ModelCategory#isParts()
	 */
	boolean isParts() ;
}

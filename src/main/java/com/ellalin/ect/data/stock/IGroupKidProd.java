/*
 * A grouped row for one product, exposing its number, SIM number, status and type.
 */
package com.ellalin.ect.data.stock;

public interface IGroupKidProd extends IGroupKid {
	
	String imei();
	
	String number();
	
	String status();
	
	String type();
}

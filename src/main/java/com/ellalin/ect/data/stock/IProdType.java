/*
 * Classifies a product as wired, wireless or a part.
 */
package com.ellalin.ect.data.stock;

public interface IProdType {
	
	boolean isWired();
	
	boolean isWireless();
	
	boolean isPart();
}

/*
 * A grouped row that also exposes a count that can be read and set.
 */
package com.ellalin.ect.data.stock;

public interface IGroupKidParts extends IGroupKid {
	int getCount();
	
	void setCount(int count);
}

/*
 * A group header row that expands into child rows and shows a count of its own.
 */
package com.ellalin.ect.data.stock;

import com.garrolia.xintent.interfaces.Expandable;

public interface IGroupProd extends IGroupKid, Expandable<IGroupKid> {
	int getShowCount();
	
	void setShowCount(int count);
	
	/**
	 * @see ModelCategory#isParts()
	 */
	@Override
	boolean isParts();
}

/*
 * Editable min and max limits for a model in one storage, with a snapshot of the limits used to
 * detect edits.
 */
package com.ellalin.ect.data.stock;

import java.io.Serializable;

public class InventoryWaring implements Serializable {
	public int storageid , modelid ;
	public Integer minlimit, maxlimit, installnum;
	public String modelname , modelspec ;
	private int storagelevel;

	private transient String backUp ;

	public void backUp() {
		backUp = getValue();
	}

	private String getValue() {
		return minlimit + ":" + maxlimit;
	}

	public boolean isChanged() {
		// Before backUp is called the snapshot is null, so this reports a change.
		return !getValue().equals( backUp );
	}

	public boolean isError() {
		if (minlimit == null && maxlimit == null) return false;
		// Both limits empty is valid; one empty, or min at or above max such as 10 and 10, is an
		// error.
		return minlimit == null || maxlimit == null || minlimit >= maxlimit;
	}

	public boolean isArea() {
		return storagelevel == 2;
	}
}

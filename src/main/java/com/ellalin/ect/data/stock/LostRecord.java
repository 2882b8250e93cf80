/*
 * A loss record with LostProd details; because neither class overrides equals, isDiff treats any
 * two distinct instances as different.
 */
package com.ellalin.ect.data.stock;

import com.ellalin.ect.adapter.paging.IDiff;

public class LostRecord extends ILostRecord<LostProd> implements IDiff<LostRecord> {
	@Override
	public boolean isDiff(LostRecord that) {
		return !that.equals( this );
	}
}

/*
 * A product row that paged lists can diff, reporting its id, ages and over-limit state.
 */
package com.ellalin.ect.data.stock;

import com.ellalin.ect.adapter.paging.IDiff;

public interface IProdInfo extends IGroupKidProd , IDiff<IProdInfo>{
	int getId();
	String installAge() ;
	String storageAge() ;
	DeviceOverout getOverout();
}

/*
 * Builds an address item from an existing AddressItem through App.helper.loadData and records
 * whether it is the from address.
 */
package com.ellalin.ect.data;

import com.ellalin.ect.App;

/**
 * 已选中的中转地址实体
 */
public class SelectedAddressItem extends AddressItem {
    public boolean isFromAddress ;
    public SelectedAddressItem(AddressItem addressItem,boolean isFromAddress){
        this.isFromAddress = isFromAddress;
        App.helper.loadData(addressItem,this,AddressItem.class);
    }
}

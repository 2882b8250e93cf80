/*
 * A supplier record read from server fields, listed in item pickers by its supplier name.
 */
package com.ellalin.ect.data.device;

import com.ellalin.ect.data.ItemText;

import java.io.Serializable;

/**
 * 供应商
 */
public class Supplier implements Serializable, ItemText {

    public int id;
    public String createby;
    public String updateby;
    public String suppliercode;
    public String suppliername;
    public String linkman;
    public String contactno;
    public String suppliertype;
    public String supplieraddress;
    public String remark;
    /**
     * The delete and active flags are kept as strings, not booleans.
     */
    public String isdelete;
    public String isactive;

    @Override
    public String getItemText() {
        return suppliername;
    }
}

/*
 * Holds one SIM card in stock as parsed from JSON, and exposes it through the IProdInfo interface
 * so SIM cards can be handled like other stock products. The interface methods return the display
 * status, model name, SIM number, id and ages straight from the parsed fields. Methods with no SIM
 * counterpart return fixed values.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockSIM implements Serializable, IProdInfo
{
    public String createby;
    public String createdate;
    public String iccid;
    public int id;
    public String installage;
    public String isactive;
    public String isdelete;
    public String isold;
    public String ispack;
    public int modelid;
    public String modelname;
    public String modelspec;
    public String operatorname;

    /**
     * Filled from the JSON key "isoverout", and exposed only through getOverout.
     */
    @SerializedName("isoverout")
    private DeviceOverout overout;

    public int packprodid;
    public String simcategory;
    public String simnum;
    public String status;
    public String statusval;
    public String storageage;
    public String storageid;
    public String storagename;
    public String suppliername;
    public String updateby;
    public String updatedate;

    @Override
    public String status()
    {
        // Returns the display value statusval, not the raw status field.
        return statusval;
    }

    @Override
    public String type()
    {
        return modelname;
    }

    @Override
    public String groupLabel()
    {
        // SIM cards have no group label, so this returns null rather than an empty string.
        return null;
    }

    @Override
    public String imei()
    {
        // A SIM card has no IMEI, so this returns an empty string instead of null.
        return "";
    }

    @Override
    public String number()
    {
        return simnum;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public String storageAge()
    {
        return storageage;
    }

    @Override
    public String installAge()
    {
        return installage;
    }

    @Override
    public boolean isDiff(IProdInfo other)
    {
        // Compares ids only, so two records with the same id count as the same product even if
        // other fields differ. other must not be null.
        return id != other.getId();
    }

    @Override
    public boolean isParts()
    {
        // A SIM card is never reported as a part.
        return false;
    }

    @Override
    public DeviceOverout getOverout()
    {
        return overout;
    }
}

/*
 * Holds one vehicle's basic record: company name, owner name, sex, mobile and id card, vehicle
 * colour, model, type, vin and plate, service expiry and appointment dates, a debt marker and a
 * theft-insurance value. Each field has a plain getter and setter. Three public boolean flags sit
 * apart from those fields and have no accessors.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;

/**
 * 我的车辆 基础数据
 */
public class BasicData implements Serializable
{

    private int vehicleid;
    private String corpname;
    /**
     * The service expiry and appointment dates are stored as strings. Nothing here parses or
     * checks their format, so any comparison by date must convert them first.
     */
    private String serviceexpdate;
    /**
     * isdebt is a String, not a boolean, so its meaning depends on the text that is stored.
     * Nothing here converts it or limits its values.
     */
    private String isdebt;
    private String color;
    private String model;
    private String vehicletype;
    private String appointdate;
    private String idcard;
    private String ownermobile;
    private String ownersex;
    private String ownername;
    /**
     * hastheftinsurance is an int with no range check, and it reads 0 if never set.
     */
    private int hastheftinsurance;
    private String vin;
    private String carno ;

    public int getHastheftinsurance()
    {
        return hastheftinsurance;
    }

    public void setHastheftinsurance(int hastheftinsurance)
    {
        this.hastheftinsurance = hastheftinsurance;
    }

    public int getVehicleid()
    {
        return vehicleid;
    }

    public void setVehicleid(int vehicleid)
    {
        this.vehicleid = vehicleid;
    }

    public String getCorpname()
    {
        return corpname;
    }

    public void setCorpname(String corpname)
    {
        this.corpname = corpname;
    }

    public String getServiceexpdate()
    {
        return serviceexpdate;
    }

    public void setServiceexpdate(String serviceexpdate)
    {
        this.serviceexpdate = serviceexpdate;
    }

    public String getIsdebt()
    {
        return isdebt;
    }

    public void setIsdebt(String isdebt)
    {
        this.isdebt = isdebt;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getVehicletype()
    {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype)
    {
        this.vehicletype = vehicletype;
    }

    public String getAppointdate()
    {
        return appointdate;
    }

    public void setAppointdate(String appointdate)
    {
        this.appointdate = appointdate;
    }

    public String getIdcard()
    {
        return idcard;
    }

    public void setIdcard(String idcard)
    {
        this.idcard = idcard;
    }

    public String getOwnermobile()
    {
        return ownermobile;
    }

    public void setOwnermobile(String ownermobile)
    {
        this.ownermobile = ownermobile;
    }

    public String getOwnersex()
    {
        return ownersex;
    }

    public void setOwnersex(String ownersex)
    {
        this.ownersex = ownersex;
    }

    public String getOwnername()
    {
        return ownername;
    }

    public void setOwnername(String ownername)
    {
        this.ownername = ownername;
    }

    public String getVin()
    {
        return vin;
    }

    public void setVin(String vin)
    {
        this.vin = vin;
    }

    public String getCarno()
    {
        return carno;
    }

    public void setCarno(String carno)
    {
        this.carno = carno;
    }



    /**
     * These public flags have no getters or setters and start as false. They are read and set
     * directly on the object, separately from the record fields above, and they are included in
     * Java serialization because none is marked transient.
     */
    public boolean hasFollowed ;
    public boolean showAllMsg ;
    public boolean checked ;
}

/*
 * Holds one vehicle's full record as three nested beans: real-time readings, basic registration
 * and ownership details, and the installed product. The beans resemble RealData and ProdData but
 * are separate classes with some different field types, so data moves between them only by copying
 * field by field. Everything is plain storage with no checks or derived values. Response wraps a
 * single VehicleData rather than an array.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class VehicleData implements Serializable {

  /**
   * All three stay null until set; getters return whatever was stored.
   */
  private RealdataBean realdata;

  private BasicdataBean basicdata;

  /**
   * One bean here, where GroupVehicleInfo keeps a list of products.
   */
  private ProddataBean proddata;

  public RealdataBean getRealdata() {
    return realdata;
  }

  public void setRealdata(RealdataBean realdata) {
    this.realdata = realdata;
  }

  public BasicdataBean getBasicdata() {
    return basicdata;
  }

  public void setBasicdata(BasicdataBean basicdata) {
    this.basicdata = basicdata;
  }

  public ProddataBean getProddata() {
    return proddata;
  }

  public void setProddata(ProddataBean proddata) {
    this.proddata = proddata;
  }

  /**
   * Same fields as ProdData; Serializable so that a VehicleData holding one can go through Java
   * serialization without a NotSerializableException.
   */
  public static class ProddataBean implements Serializable {

    private int ismain;
    private String installtime;
    private String simcard;
    private String prodnum;
    private String prodspec;
    private String prodmodel;

    public String getProdnum() {
      return prodnum;
    }

    public void setProdnum(String prodnum) {
      this.prodnum = prodnum;
    }

    public String getSimcard() {
      return simcard;
    }

    public void setSimcard(String simcard) {
      this.simcard = simcard;
    }

    public String getInstalltime() {
      return installtime;
    }

    public void setInstalltime(String installtime) {
      this.installtime = installtime;
    }

    public int getIsmain() {
      return ismain;
    }

    public void setIsmain(int ismain) {
      this.ismain = ismain;
    }


    public String getProdmodel() {
      return prodmodel;
    }

    public void setProdmodel(String prodmodel) {
      this.prodmodel = prodmodel;
    }

    public String getProdspec() {
      return prodspec;
    }

    public void setProdspec(String prodspec) {
      this.prodspec = prodspec;
    }
  }

  /**
   * Static like the other beans, so it can be created without an outer VehicleData, and
   * Serializable for the same reason as ProddataBean.
   */
  public static class BasicdataBean implements Serializable {

    private String carno;
    private String vin;
    private String ownername;
    /**
     * ownersex, idcard and color are typed Object, so any value type is kept; check the type
     * before casting.
     */
    private Object ownersex;
    private String ownermobile;
    private Object idcard;
    private String appointdate;
    private String vehicletype;
    private String model;
    private Object color;
    /**
     * An int here, whereas isdebt below is a String; compare each by its own type.
     */
    private int hastheftinsurance;
    private String isdebt;
    private String serviceexpdate;
    private String corpname;
    /**
     * Text here but an int in GroupVehicleInfo, so moving it between the two needs parsing or
     * formatting.
     */
    private String corpid;
    private int vehicleid;

    public String getCarno() {
      return carno;
    }

    public void setCarno(String carno) {
      this.carno = carno;
    }

    public String getVin() {
      return vin;
    }

    public void setVin(String vin) {
      this.vin = vin;
    }

    public String getOwnername() {
      return ownername;
    }

    public void setOwnername(String ownername) {
      this.ownername = ownername;
    }

    public Object getOwnersex() {
      return ownersex;
    }

    public void setOwnersex(Object ownersex) {
      this.ownersex = ownersex;
    }

    public String getOwnermobile() {
      return ownermobile;
    }

    public void setOwnermobile(String ownermobile) {
      this.ownermobile = ownermobile;
    }

    public Object getIdcard() {
      return idcard;
    }

    public void setIdcard(Object idcard) {
      this.idcard = idcard;
    }

    public String getAppointdate() {
      return appointdate;
    }

    public void setAppointdate(String appointdate) {
      this.appointdate = appointdate;
    }

    public String getVehicletype() {
      return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
      this.vehicletype = vehicletype;
    }

    public String getModel() {
      return model;
    }

    public void setModel(String model) {
      this.model = model;
    }

    public Object getColor() {
      return color;
    }

    public void setColor(Object color) {
      this.color = color;
    }

    public int getHastheftinsurance() {
      return hastheftinsurance;
    }

    public void setHastheftinsurance(int hastheftinsurance) {
      this.hastheftinsurance = hastheftinsurance;
    }

    public String getIsdebt() {
      return isdebt;
    }

    public void setIsdebt(String isdebt) {
      this.isdebt = isdebt;
    }

    public String getServiceexpdate() {
      return serviceexpdate;
    }

    public void setServiceexpdate(String serviceexpdate) {
      this.serviceexpdate = serviceexpdate;
    }

    public String getCorpname() {
      return corpname;
    }

    public void setCorpname(String corpname) {
      this.corpname = corpname;
    }

    public String getCorpid() {
      return corpid;
    }

    public void setCorpid(String corpid) {
      this.corpid = corpid;
    }

    public int getVehicleid() {
      return vehicleid;
    }

    public void setVehicleid(int vehicleid) {
      this.vehicleid = vehicleid;
    }
  }

  /**
   * Differs from RealData: entitytype is an int, vehicleid is Object, gpstime is private, and
   * there is no signal field, address or isSignalOK.
   */
  public static class RealdataBean implements Serializable {

    private int distance;
    private int power;
    private int direct;
    private int istate;
    private int oil;
    private int temperature;
    private String prodnum;
    private String veo;
    private int alt;
    private double lng;
    private double lat;
    private int entitytype;
    private Object locationmodel;
    /**
     * Both times stay as text; nothing here parses them.
     */
    private String recvtime;
    private String gpstime;
    private String cstate;
    /**
     * Typed Object, so any value type is kept; RealData holds the same name as a String.
     */
    private Object vehicleid;

    public Object getVehicleid() {
      return vehicleid;
    }

    public void setVehicleid(Object vehicleid) {
      this.vehicleid = vehicleid;
    }

    public String getProdnum() {
      return prodnum;
    }

    public void setProdnum(String prodnum) {
      this.prodnum = prodnum;
    }

    public int getTemperature() {
      return temperature;
    }

    public void setTemperature(int temperature) {
      this.temperature = temperature;
    }

    public int getOil() {
      return oil;
    }

    public void setOil(int oil) {
      this.oil = oil;
    }

    public int getIstate() {
      return istate;
    }

    public void setIstate(int istate) {
      this.istate = istate;
    }

    public String getCstate() {
      return cstate;
    }

    public void setCstate(String cstate) {
      this.cstate = cstate;
    }

    public double getLng() {
      return lng;
    }

    public void setLng(double lng) {
      this.lng = lng;
    }

    public double getLat() {
      return lat;
    }

    public void setLat(double lat) {
      this.lat = lat;
    }

    public String getGpstime() {
      return gpstime;
    }

    public void setGpstime(String gpstime) {
      this.gpstime = gpstime;
    }

    public int getAlt() {
      return alt;
    }

    public void setAlt(int alt) {
      this.alt = alt;
    }

    public String getVeo() {
      return veo;
    }

    public void setVeo(String veo) {
      this.veo = veo;
    }


    public int getDirect() {
      return direct;
    }

    public void setDirect(int direct) {
      this.direct = direct;
    }

    public String getRecvtime() {
      return recvtime;
    }

    public void setRecvtime(String recvtime) {
      this.recvtime = recvtime;
    }

    public int getPower() {
      return power;
    }

    public void setPower(int power) {
      this.power = power;
    }

    public Object getLocationmodel() {
      return locationmodel;
    }

    public void setLocationmodel(Object locationmodel) {
      this.locationmodel = locationmodel;
    }

    public int getDistance() {
      return distance;
    }

    public void setDistance(int distance) {
      this.distance = distance;
    }

    public int getEntitytype() {
      return entitytype;
    }

    public void setEntitytype(int entitytype) {
      this.entitytype = entitytype;
    }
  }

  /**
   * Wraps one VehicleData, not an array, so it offers no list view like the IListData responses in
   * GroupVehicleInfo and RunLogInfo.
   */
  public static class Response extends ResponsePacket<VehicleData> {
  }
}

/*
 * Bundles one vehicle's entry in a group view: company and owner fields, a state code, parent
 * group ids, and nested real-time, basic and product data. Only istate is transformed on the way
 * out, from its stored int code to a display label, so its getter and setter take different types.
 * Three public boolean flags sit beside the data and are read and written directly; no method here
 * touches them. The nested Response turns the array it wraps into a fresh list.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupVehicleInfo implements Serializable {

  private int corpid;
  private String corpcode;
  private String corpname;

  private String hasinsurance;
  private int isarrears;
  private String ownername;

  // 当前状态
  private int istate;

  private String vehiclename;
  // 车辆表主键
  private int vehicleid;

  private String pid;
  private String pname;
  private String remark;

  private RealData realdata;

  private BasicData basicdata;

  /**
   * A list here, whereas VehicleData carries a single product bean.
   */
  private List<ProdData> proddata;

  private String name;

  private String platflag;

  /**
   * These flags have no accessors and start as false until a caller sets them.
   */
  public  boolean showAllMsg;

  public boolean checked;

  public boolean hasFollowed;

  public String getCorpcode() {
    return corpcode;
  }

  public void setCorpcode(String corpcode) {
    this.corpcode = corpcode;
  }

  public String getCorpname() {
    return corpname;
  }

  public void setCorpname(String corpname) {
    this.corpname = corpname;
  }

  /**
   * Maps the code to a label: 2 parked, 3 alarm, 4 not located, 1 and 6 offline; every other
   * value, including 0 and 5, falls to online. Example: setIstate(6) then getIstate() gives the
   * offline label. The raw int cannot be read back through this class.
   */
  public String getIstate() {
    switch (istate) {
      case 2:
        return "停车";

      case 3:
        return "报警";

      case 4:
        return "未定位";

      case 1:
      case 6:
        return "离线";

      default:
        return "在线";
    }

  }

  public void setIstate(int istate) {
    this.istate = istate;
  }

  public int getIsarrears() {
    return isarrears;
  }

  public void setIsarrears(int isarrears) {
    this.isarrears = isarrears;
  }

  public String getHasinsurance() {
    return hasinsurance;
  }

  public void setHasinsurance(String hasinsurance) {
    this.hasinsurance = hasinsurance;
  }

  public String getVehiclename() {
    return vehiclename;
  }

  public void setVehiclename(String vehiclename) {
    this.vehiclename = vehiclename;
  }

  public int getVehicleid() {
    return vehicleid;
  }

  public void setVehicleid(int vehicleid) {
    this.vehicleid = vehicleid;
  }

  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public String getPname() {
    return pname;
  }

  public void setPname(String pname) {
    this.pname = pname;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public BasicData getBasicdata() {
    return basicdata;
  }

  public void setBasicdata(BasicData basicdata) {
    this.basicdata = basicdata;
  }

  public RealData getRealdata() {
    return realdata;
  }

  public void setRealdata(RealData realdata) {
    this.realdata = realdata;
  }

  public List<ProdData> getProddata() {
    return proddata;
  }

  public void setProddata(List<ProdData> proddata) {
    this.proddata = proddata;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getOwnername() {
    return ownername;
  }

  public void setOwnername(String ownername) {
    this.ownername = ownername;
  }

  public int getCorpid() {
    return corpid;
  }

  public void setCorpid(int corpid) {
    this.corpid = corpid;
  }

  public String getPlatflag() {
    return platflag;
  }

  public void setPlatflag(String platflag) {
    this.platflag = platflag;
  }

  /**
   * Exposes data as a list through IListData; getDatas never returns null.
   */
  public static class Response extends ResponsePacket<GroupVehicleInfo[]> implements IListData<GroupVehicleInfo> {

    @Override
    public List<GroupVehicleInfo> getDatas() {
      // Copies into a new ArrayList in array order, so changes to the list leave data untouched.
      // A null data gives an empty list.
      List<GroupVehicleInfo> listData=new ArrayList<>();
      if (data != null) Collections.addAll(listData,data);
      return listData;
    }

    @Override
    public boolean isEmpty() {
      return false;
    }
  }
}

/*
 * Holds a vehicle's latest real-time readings (position, state code, sensor values and timestamps)
 * as received, with one derived check. isSignalOK combines the age of gpstime with the signal
 * level. Most fields go through getters and setters, but gpstime and _address are public and may
 * be set directly, and _address has no accessor at all.
 */
package com.ellalin.ect.data.watch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RealData implements Serializable {

  // 速度
  private int distance;
  // 电压
  private int power;
  // 方向
  private int direct;

  // 最新状态
  private int istate;

  private int oil;
  // 温度
  private int temperature;

  private String veo;
  // 高度
  private int alt;

  private double lat;
  private double lng;
  // 实时数据wei一标识
  private String entitytype;

  /**
   * The JSON key differs from the Java name, so this annotation is what maps it; values of 3 or
   * more pass isSignalOK.
   */
  @SerializedName("signalqulity")
  private int signal_qulity;

  /**
   * Typed Object, so any value type is kept; check the type before casting.
   */
  private Object locationmodel;

  // 接收服务器时间
  private String recvtime;
  // 最新位置时间
  public String gpstime;

  private String cstate;
  // 设备号
  private String prodnum;

  private String vehicleid;

  private String remark;

  private String pid;

  private String pname;

  /**
   * Read and written directly by callers; no accessor exists.
   */
  public String _address;

  /**
   * Returns true when signal_qulity is at least 3 and the fix is at most five minutes old, or
   * gpstime fails to parse. Example: a fix 2 minutes old with signal 4 gives true; a fix 6 minutes
   * old gives 360000 > 300000, so false. On a parse failure the stack trace is printed and only
   * the signal level decides. A gpstime in the future gives a negative interval and passes the age
   * test.
   */
  public boolean isSignalOK() {
    // true when the last GPS fix is older than five minutes
    boolean timeOK = false;
    try {
      // gpstime is read in the device's default time zone; a new formatter on each call avoids
      // sharing SimpleDateFormat, which is not thread-safe.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date position = dateFormat.parse(gpstime);
      long interval = System.currentTimeMillis() - position.getTime();
      timeOK = interval > 1000 * 60 * 5;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return !timeOK && signal_qulity >= 3;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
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

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public int getPower() {
    return power;
  }

  public void setPower(int power) {
    this.power = power;
  }

  public int getDirect() {
    return direct;
  }

  public void setDirect(int direct) {
    this.direct = direct;
  }

  public int getIstate() {
    return istate;
  }

  public void setIstate(int istate) {
    this.istate = istate;
  }

  public int getOil() {
    return oil;
  }

  public void setOil(int oil) {
    this.oil = oil;
  }

  public int getTemperature() {
    return temperature;
  }

  public void setTemperature(int temperature) {
    this.temperature = temperature;
  }

  public String getVeo() {
    return veo;
  }

  public void setVeo(String veo) {
    this.veo = veo;
  }

  public int getAlt() {
    return alt;
  }

  public void setAlt(int alt) {
    this.alt = alt;
  }

  public double getLat() {
    return lat;
  }

  public void setLat(double lat) {
    this.lat = lat;
  }

  public double getLng() {
    return lng;
  }

  public void setLng(double lng) {
    this.lng = lng;
  }

  public String getEntitytype() {
    return entitytype;
  }

  public void setEntitytype(String entitytype) {
    this.entitytype = entitytype;
  }

  public Object getLocationmodel() {
    return locationmodel;
  }

  public void setLocationmodel(Object locationmodel) {
    this.locationmodel = locationmodel;
  }

  public String getRecvtime() {
    return recvtime;
  }

  public void setRecvtime(String recvtime) {
    this.recvtime = recvtime;
  }

  public String getGpstime() {
    return gpstime;
  }

  public void setGpstime(String gpstime) {
    this.gpstime = gpstime;
  }

  public String getCstate() {
    return cstate;
  }

  public void setCstate(String cstate) {
    this.cstate = cstate;
  }

  public String getProdnum() {
    return prodnum;
  }

  public void setProdnum(String prodnum) {
    this.prodnum = prodnum;
  }

  public String getVehicleid() {
    return vehicleid;
  }

  public void setVehicleid(String vehicleid) {
    this.vehicleid = vehicleid;
  }
}

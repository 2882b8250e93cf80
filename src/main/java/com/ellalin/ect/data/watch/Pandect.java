/*
 * Holds one summary of a vehicle's running figures, with duration, mileage and average speed kept
 * as text and only stop count and state as ints. getIstate turns the stored state code into a
 * display label; Response wraps an array of these without further logic.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class Pandect implements Serializable {
  private String timeduration;
  private String runm;
  private String avgspeed;
  private String totalmile;
  private int stopc;
  private int istate;

  public String getTimeduration() {
    return timeduration;
  }

  public void setTimeduration(String timeduration) {
    this.timeduration = timeduration;
  }

  public String getRunm() {
    return runm;
  }

  public void setRunm(String runm) {
    this.runm = runm;
  }

  public String getAvgspeed() {
    return avgspeed;
  }

  public void setAvgspeed(String avgspeed) {
    this.avgspeed = avgspeed;
  }

  public String getTotalmile() {
    return totalmile;
  }

  public void setTotalmile(String totalmile) {
    this.totalmile = totalmile;
  }

  public int getStopc() {
    return stopc;
  }

  public void setStopc(int stopc) {
    this.stopc = stopc;
  }

  /**
   * Unlike GroupVehicleInfo, code 4 here is an invalid fix and 5 is not located; 0 and any
   * unlisted code read as online.
   */
  public String getIstate() {
    switch (istate) {
      case 1:
      case 6:
        return "离线";
      case 2:
        return "停车";
      case 3:
        return "报警";
      case 4:
        return "无效定位";
      case 5:
        return "未定位";
      default:
        return "在线";
    }
  }

  public void setIstate(int istate) {
    this.istate = istate;
  }

  public static class Response extends ResponsePacket<Pandect[]> {
  }
}

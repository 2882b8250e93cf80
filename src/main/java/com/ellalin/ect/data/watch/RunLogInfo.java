/*
 * Holds one trip record: start and end coordinates, times and record ids, trip mileage, average
 * speed, and the vehicle's VIN, model, plate and product number. Every field has a plain getter
 * and setter with no checks or conversion, so times stay as text and absent coordinates stay at
 * 0.0. The nested Response turns the array it wraps into a fresh list and reports whether it is
 * empty.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunLogInfo implements Serializable {

  /**
   * Upper-case field names are used as they stand; under name-based mapping such as the Gson one
   * RealData relies on, renaming a field changes the key it is filled from.
   */
  private double AVGSPEED;
  private int SHIC;
  private double TRIPMILE;
  private int R;

  private int RECORDSEQ;
  private String VIN;
  /**
   * End of the trip, paired with TRIPENDTIME and TRIPENDRECORDID just as the start fields pair
   * with each other.
   */
  private double TRIPENDLNG;
  private String TRIPENDTIME;
  private int TRIPENDRECORDID;
  private double TRIPENDLAT;
  private String MODEL;
  private double TRIPSTARTLNG;
  private double TRIPSTARTLAT;
  /**
   * Trip times are plain strings; nothing in this class parses or compares them.
   */
  private String TRIPSTARTTIME;
  private int TRIPSTARTRECORDID;
  private String LICENSEPLATENUM;
  private String PRODNUM;
  private int ID;

  public double getTRIPSTARTLAT() {
    return TRIPSTARTLAT;
  }

  public void setTRIPSTARTLAT(double TRIPSTARTLAT) {
    this.TRIPSTARTLAT = TRIPSTARTLAT;
  }

  public String getTRIPSTARTTIME() {
    return TRIPSTARTTIME;
  }

  public void setTRIPSTARTTIME(String TRIPSTARTTIME) {
    this.TRIPSTARTTIME = TRIPSTARTTIME;
  }

  public int getTRIPSTARTRECORDID() {
    return TRIPSTARTRECORDID;
  }

  public void setTRIPSTARTRECORDID(int TRIPSTARTRECORDID) {
    this.TRIPSTARTRECORDID = TRIPSTARTRECORDID;
  }

  public String getTRIPENDTIME() {
    return TRIPENDTIME;
  }

  public void setTRIPENDTIME(String TRIPENDTIME) {
    this.TRIPENDTIME = TRIPENDTIME;
  }

  public double getTRIPMILE() {
    return TRIPMILE;
  }

  public void setTRIPMILE(double TRIPMILE) {
    this.TRIPMILE = TRIPMILE;
  }

  public int getSHIC() {
    return SHIC;
  }

  public void setSHIC(int SHIC) {
    this.SHIC = SHIC;
  }

  public double getTRIPSTARTLNG() {
    return TRIPSTARTLNG;
  }

  public void setTRIPSTARTLNG(double TRIPSTARTLNG) {
    this.TRIPSTARTLNG = TRIPSTARTLNG;
  }

  public String getMODEL() {
    return MODEL;
  }

  public void setMODEL(String MODEL) {
    this.MODEL = MODEL;
  }

  public String getLICENSEPLATENUM() {
    return LICENSEPLATENUM;
  }

  public void setLICENSEPLATENUM(String LICENSEPLATENUM) {
    this.LICENSEPLATENUM = LICENSEPLATENUM;
  }

  public int getR() {
    return R;
  }

  public void setR(int R) {
    this.R = R;
  }

  public String getPRODNUM() {
    return PRODNUM;
  }

  public void setPRODNUM(String PRODNUM) {
    this.PRODNUM = PRODNUM;
  }

  public double getAVGSPEED() {
    return AVGSPEED;
  }

  public void setAVGSPEED(double AVGSPEED) {
    this.AVGSPEED = AVGSPEED;
  }

  public double getTRIPENDLNG() {
    return TRIPENDLNG;
  }

  public void setTRIPENDLNG(double TRIPENDLNG) {
    this.TRIPENDLNG = TRIPENDLNG;
  }

  public String getVIN() {
    return VIN;
  }

  public void setVIN(String VIN) {
    this.VIN = VIN;
  }

  public int getID() {
    return ID;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public int getTRIPENDRECORDID() {
    return TRIPENDRECORDID;
  }

  public void setTRIPENDRECORDID(int TRIPENDRECORDID) {
    this.TRIPENDRECORDID = TRIPENDRECORDID;
  }

  public int getRECORDSEQ() {
    return RECORDSEQ;
  }

  public void setRECORDSEQ(int RECORDSEQ) {
    this.RECORDSEQ = RECORDSEQ;
  }

  public double getTRIPENDLAT() {
    return TRIPENDLAT;
  }

  public void setTRIPENDLAT(double TRIPENDLAT) {
    this.TRIPENDLAT = TRIPENDLAT;
  }

  public static class Response extends ResponsePacket<RunLogInfo[]> implements IListData<RunLogInfo> {

    @Override
    public List<RunLogInfo> getDatas() {
      // Copies into a new list in array order. A null data gives an empty list, as isEmpty
      // reports.
      List<RunLogInfo> datas = new ArrayList<>();
      if (data != null) Collections.addAll(datas, data);
      return datas;
    }

    /**
     * Example: data of length 0 gives true and getDatas gives an empty list; length 2 gives false
     * and a two-item list.
     */
    @Override
    public boolean isEmpty() {
      return data == null || data.length == 0;
    }
  }
}

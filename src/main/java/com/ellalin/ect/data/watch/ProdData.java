/*
 * Holds one installed product's details, with install time, SIM card and product fields as text
 * and ismain as an int. GroupVehicleInfo keeps a list of these; VehicleData.ProddataBean has the
 * same fields but is a separate class, so a change to one does not reach the other.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;

public class ProdData implements Serializable  {

  private int ismain;
  /**
   * Kept as text; nothing here parses it.
   */
  private String installtime;
  private String simcard;
  private String prodnum;
  private String prodspec;
  private String prodmodel;

  public int getIsmain() {
    return ismain;
  }

  public void setIsmain(int ismain) {
    this.ismain = ismain;
  }

  public String getInstalltime() {
    return installtime;
  }

  public void setInstalltime(String installtime) {
    this.installtime = installtime;
  }

  public String getSimcard() {
    return simcard;
  }

  public void setSimcard(String simcard) {
    this.simcard = simcard;
  }

  public String getProdnum() {
    return prodnum;
  }

  public void setProdnum(String prodnum) {
    this.prodnum = prodnum;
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

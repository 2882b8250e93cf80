/*
 * Read-only accessors for a vehicle's id, plate number, owner name and mobile, model and VIN.
 */
package com.ellalin.ect.data.order;

public interface IVehicleinfo {
    int getVehicleId();
    String getLicensePlateNum();
    String getOwnerName();
    String getModel();
    String getVin();
    String getOwnerMobile();

}

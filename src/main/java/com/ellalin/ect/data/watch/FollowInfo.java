/*
 * Holds a vehicle's map entry as public fields and supplies ICar's coordinates from _lat and _lng.
 * Equality and hashing rest only on name, which getCarNum also returns.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;
import com.ellalin.ect.data.base.ICar;

import java.io.Serializable;

/**
 * 车辆实体类--用于地图界面显示查询
 */
public class FollowInfo implements Serializable, ICar {

    public String pname;
    public String corpname;
    public String corpcode;
    public double _lat;
    public double _lng;
    public String pid;
    public String state;
    public String owner;
    public String vin;
    public String remark;
    public int id;
    public String name;

    public String getCarNum() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Two infos are equal when the hashes of their names match. Because a null name hashes to
        // -1, all infos without a name count as equal to each other.
        return (o instanceof FollowInfo) && (hashCode() == o.hashCode());
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : -1;
    }

    @Override
    public double getLat() {
        return _lat;
    }

    @Override
    public double getLon() {
        return _lng;
    }

    public static class Response extends ResponsePacket<FollowInfo[]>{

    }
}

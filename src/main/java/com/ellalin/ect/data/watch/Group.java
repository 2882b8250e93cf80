/*
 * Holds the same public fields as FollowInfo except the coordinates. It has no equals or hashCode,
 * so it uses identity. Response wraps an array of groups in a ResponsePacket.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

/**
 * 分组信息
 */
public class Group implements Serializable {

    public String pname;
    public String corpname;
    public String corpcode;
    public String pid;
    public String state;
    public String owner;
    public String vin;
    public String remark;
    public int id;
    public String name;

    public static class Response extends ResponsePacket<Group[]> {

    }
}

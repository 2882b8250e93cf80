/*
 * Public-field record of one grouping entry, with its online state kept as text rather than a
 * code; Response wraps an array of them and adds no logic.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class GroupingDetail implements Serializable{
    public int id;
    public String name;

    public String vin; //车辆VIN
    public String pid; //上级组ID
    public String pname; //上级组名称
    public String corpcode; //公司编码
    public String corpname; //公司名称
    public String owner; //业务用户组-公司名称
    public String state; // 在线状态
    public String remark; //备注

    public static class Response extends ResponsePacket<GroupingDetail[]>{
    }
}

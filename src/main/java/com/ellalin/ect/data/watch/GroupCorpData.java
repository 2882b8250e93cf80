/*
 * Holds one corporation's name with its int id, vehicle count and online count. Response wraps an
 * array of these in a ResponsePacket and exposes it as a List through IListData.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupCorpData implements Serializable
{

    /**
     * corpid is an int here and in CorpOnline, but a String in GroupTag and GroupVehicle.
     */
    private int corpid;
    private String corpname;
    private int vehiclecount;
    private int onlinecount;

    public int getCorpid()
    {
        return corpid;
    }

    public void setCorpid(int corpid)
    {
        this.corpid = corpid;
    }

    public String getCorpname()
    {
        return corpname;
    }

    public void setCorpname(String corpname)
    {
        this.corpname = corpname;
    }

    public int getVehiclecount()
    {
        return vehiclecount;
    }

    public void setVehiclecount(int vehiclecount)
    {
        this.vehiclecount = vehiclecount;
    }

    public int getOnlinecount()
    {
        return onlinecount;
    }

    public void setOnlinecount(int onlinecount)
    {
        this.onlinecount = onlinecount;
    }

    public static class Response extends ResponsePacket<GroupCorpData[]> implements IListData<GroupCorpData>
    {

        @Override
        public List<GroupCorpData> getDatas()
        {
            // A new list is built on each call, so editing it leaves the array unchanged. A null
            // array gives an empty list.
            ArrayList<GroupCorpData> datas =new ArrayList<>();
            if (this.data != null) Collections.addAll(datas,this.data);
            return datas;
        }

        @Override
        public boolean isEmpty()
        {
            // A null array and a zero-length one both count as empty.
            return data==null ||data.length==0;
        }
    }
}

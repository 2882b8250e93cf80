/*
 * Holds one corporation's vehicle total and online total, keyed by an int corp id. Response wraps
 * an array of these in a ResponsePacket and exposes it as a List through IListData. GroupOnline
 * carries a list of the same objects.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CorpOnline implements Serializable
{

    /**
     * corpid : 100560
     * vehicletotal : 4
     * vehicleonlinetotal : 0
     */

    private int corpid;
    /**
     * vehicletotal and vehicleonlinetotal are separate ints. Nothing here keeps the online count
     * at or below the total.
     */
    private int vehicletotal;
    private int vehicleonlinetotal;

    public int getCorpid()
    {
        return corpid;
    }

    public void setCorpid(int corpid)
    {
        this.corpid = corpid;
    }

    public int getVehicletotal()
    {
        return vehicletotal;
    }

    public void setVehicletotal(int vehicletotal)
    {
        this.vehicletotal = vehicletotal;
    }

    public int getVehicleonlinetotal()
    {
        return vehicleonlinetotal;
    }

    public void setVehicleonlinetotal(int vehicleonlinetotal)
    {
        this.vehicleonlinetotal = vehicleonlinetotal;
    }

    public static class Response extends ResponsePacket<CorpOnline[]> implements IListData<CorpOnline>
    {

        @Override
        public List<CorpOnline> getDatas()
        {
            // A fresh list is built on each call, so changes to it never reach the array. A null
            // array yields an empty list.
            ArrayList<CorpOnline> onlines = new ArrayList<>();
            if(data != null)
                Collections.addAll(onlines, data);
            return onlines;
        }

        @Override
        public boolean isEmpty()
        {
            // A null array and a zero-length one both count as empty.
            return data == null || data.length == 0;
        }
    }
}

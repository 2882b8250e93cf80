/*
 * Describes one corporation row: an id, name and code, a vehicle count, an online count and an int
 * R. Response and Data let a paged list of such rows be carried as the payload of a response
 * packet.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.PagedData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class CorpData implements Serializable
{

    private int R;
    private int vehiclecount;
    private String corpname;
    private int id;
    private int onlinecount;
    private String corpcode;

    public int getR()
    {
        return R;
    }

    public void setR(int R)
    {
        this.R = R;
    }

    public int getVehiclecount()
    {
        return vehiclecount;
    }

    public void setVehiclecount(int vehiclecount)
    {
        this.vehiclecount = vehiclecount;
    }

    public String getCorpname()
    {
        return corpname;
    }

    public void setCorpname(String corpname)
    {
        this.corpname = corpname;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getOnlinecount()
    {
        return onlinecount;
    }

    public void setOnlinecount(int onlinecount)
    {
        this.onlinecount = onlinecount;
    }

    public String getCorpcode()
    {
        return corpcode;
    }

    public void setCorpcode(String corpcode)
    {
        this.corpcode = corpcode;
    }

    /**
     * Response adds no members. It binds ResponsePacket's type parameter to Data, so the payload
     * is one paged object rather than an array like the other responses in this package.
     */
    public static class Response extends ResponsePacket<Data>
    {

    }

    /**
     * Data binds PagedData to CorpData in a named class, so each page holds CorpData rows.
     */
    public static class Data extends PagedData<CorpData>
    {

    }
}

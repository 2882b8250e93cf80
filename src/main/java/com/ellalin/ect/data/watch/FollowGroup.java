/*
 * Holds one follow group record: a String id and name, an int parent group id, and String fields
 * for type, delete marker, creator, updater and their dates. Each has a plain getter and setter. A
 * public isSelect flag sits apart from these fields. Response wraps an array of groups in a
 * ResponsePacket and does not implement IListData, so callers read the array itself.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

/**
 * 跟踪组
 */
public class FollowGroup implements Serializable
{

    private String Createdate;
    /**
     * The parent id is an int while the group's own id is a String, so matching a group to its
     * parent needs a conversion.
     */
    private int Parentgroupid;
    /**
     * The delete marker and dates are plain strings. Nothing here interprets them.
     */
    private String Isdelete;
    private String Grouptype;
    private String Createby;
    private String Updateby;
    private String name;
    private String id;
    private String Updatedate;
    /**
     * isSelect has no accessor. It starts false, is set directly on the object, and is included in
     * Java serialization.
     */
    public boolean isSelect;

    public String getCreatedate()
    {
        return Createdate;
    }

    public void setCreatedate(String Createdate)
    {
        this.Createdate = Createdate;
    }

    public int getParentgroupid()
    {
        return Parentgroupid;
    }

    public void setParentgroupid(int Parentgroupid)
    {
        this.Parentgroupid = Parentgroupid;
    }

    public String getIsdelete()
    {
        return Isdelete;
    }

    public void setIsdelete(String Isdelete)
    {
        this.Isdelete = Isdelete;
    }

    public String getGrouptype()
    {
        return Grouptype;
    }

    public void setGrouptype(String Grouptype)
    {
        this.Grouptype = Grouptype;
    }

    public String getCreateby()
    {
        return Createby;
    }

    public void setCreateby(String Createby)
    {
        this.Createby = Createby;
    }

    public String getUpdateby()
    {
        return Updateby;
    }

    public void setUpdateby(String Updateby)
    {
        this.Updateby = Updateby;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getUpdatedate()
    {
        return Updatedate;
    }

    public void setUpdatedate(String Updatedate)
    {
        this.Updatedate = Updatedate;
    }

    public static class Response extends ResponsePacket<FollowGroup[]>
    {

    }


}

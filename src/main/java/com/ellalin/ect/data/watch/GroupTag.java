/*
 * Holds one tag in a tag tree, with its int id, parent id and level, a String corp id, its name
 * and an id path. Response wraps an array of tags in a ResponsePacket and exposes it as a List
 * through IListData.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.IListData;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupTag implements Serializable {

    /**
     * tagid : 17487
     * corpid : 100560
     * parenttagid : 0
     * taglevel : 0
     * tagname : 失利
     * idpath : [{"tagid":"17487","tagname":"失利"}]
     */

    private int tagid;
    /**
     * The parent id and level are ints with no checks, so nothing here ensures a child's level
     * exceeds its parent's.
     */
    private int parenttagid;
    /**
     * corpid is a String here, unlike the int corpid in CorpOnline and GroupCorpData.
     */
    private String corpid;
    private int taglevel;
    private String tagname;
    /**
     * idpath holds its path as one String. Nothing here parses it into tag entries or checks it
     * against tagid.
     */
    private String idpath;

    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public int getParenttagid() {
        return parenttagid;
    }

    public void setParenttagid(int parenttagid) {
        this.parenttagid = parenttagid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public int getTaglevel() {
        return taglevel;
    }

    public void setTaglevel(int taglevel) {
        this.taglevel = taglevel;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getIdpath() {
        return idpath;
    }

    public void setIdpath(String idpath) {
        this.idpath = idpath;
    }

    public static class Response extends ResponsePacket<GroupTag[]> implements IListData<GroupTag> {

        @Override
        public List<GroupTag> getDatas() {
            // A fresh list is built on every call, so editing it never reaches the array. A null
            // array gives an empty list.
            ArrayList<GroupTag> list = new ArrayList<>();
            if (this.data != null) Collections.addAll(list, this.data);
            return list;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }

}

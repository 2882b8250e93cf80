/*
 * Holds a String corp id, an int topic model and a list of GroupVehicleInfo entries, each through
 * a plain getter and setter.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;
import java.util.List;

public class GroupVehicle implements Serializable {

    private String corpid;
    /**
     * topicmodel is an int here but a String in GroupOnline.
     */
    private int topicmodel;
    private List<GroupVehicleInfo> data;

    public int getTopicmodel() {
        return topicmodel;
    }

    public void setTopicmodel(int topicmodel) {
        this.topicmodel = topicmodel;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    /**
     * The list is returned as is, so it may be null, unlike GroupOnline.getData, which returns an
     * empty list instead.
     */
    public List<GroupVehicleInfo> getData() {
        return data;
    }

    public void setData(List<GroupVehicleInfo> data) {
        this.data = data;
    }


}

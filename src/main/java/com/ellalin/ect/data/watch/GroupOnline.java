/*
 * Holds a topic model string, a user string and a list of CorpOnline entries.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线车辆
 */
public class GroupOnline implements Serializable {

    private String topicmodel;
    private String user;
    private List<CorpOnline> data;

    public String getTopicmodel() {
        return topicmodel;
    }

    public void setTopicmodel(String topicmodel) {
        this.topicmodel = topicmodel;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public List<CorpOnline> getData() {
        // When the field is null, a new empty list is returned but not stored, so anything added
        // to it is lost and the next call returns another empty list.
        return data == null ? new ArrayList<CorpOnline>() : data;
    }

    public void setData(List<CorpOnline> data) {
        this.data = data;
    }


}

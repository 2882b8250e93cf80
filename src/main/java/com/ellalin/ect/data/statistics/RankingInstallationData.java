/*
 * Ranking row for installations. The alternate keys let one class read both the plain reply shape
 * and the CURRENT-prefixed shape. data() appends a unit held in a static field that every instance
 * shares.
 */
package com.ellalin.ect.data.statistics;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.activity.order.IRankingData;

import java.io.Serializable;

public class RankingInstallationData extends RankingUserId implements Serializable, IRankingData {

    /**
     * app自定义 格式化时使用
     */
    private static String unit = "单";
    /**
     * Changes the unit for every instance at once, so call it before formatting; for example, with
     * NUM 12 the result is "12台" after setUnit(true) and "12单" after setUnit(false).
     */
    public static void setUnit(boolean isTaiUnit) {
        unit = isTaiUnit ? "台" : "单";
    }


    @SerializedName(value = "SALERNAME", alternate = "CURRENTNAME")
    private String SALERNAME;
    @SerializedName(value = "GROUPNAME", alternate = "CURRENTGROUPNAME")
    private String GROUPNAME;
    /**
     * Package-private so that subclasses can build their own data() text from it.
     */
    @SerializedName(value = "NUM", alternate = "CURRENTNUM")
    int NUM;
    @SerializedName(value = "ROW_ID", alternate = "ORDERNUM")
    private int ROW_ID;
    private String HEADICONPATH;


    @Override
    public String headIcon() {
        return HEADICONPATH;
    }

    @Override
    public String name() {
        return SALERNAME;
    }

    @Override
    public String label() {
        return GROUPNAME;
    }

    @Override
    public String data() {
        return NUM + unit;
    }


    @Override
    public Integer rank() {
        return ROW_ID;
    }

}

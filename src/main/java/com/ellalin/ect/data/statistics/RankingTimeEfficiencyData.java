/*
 * Ranking row for time efficiency. data() returns the duration text as received. parseDate
 * rewrites text made of hour, minute and second units into H:MM:SS.
 */
package com.ellalin.ect.data.statistics;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.activity.order.IRankingData;

import java.io.Serializable;

public class RankingTimeEfficiencyData extends RankingUserId implements Serializable, IRankingData {
    @SerializedName(value = "SALERNAME", alternate = "CURRENTNAME")
    private String SALERNAME;
    @SerializedName(value = "GROUPNAME", alternate = "CURRENTGROUPNAME")
    private String GROUPNAME;
    /**
     * Holds text despite its name; it is read from "mills" or "CURRENTMILLS".
     */
    @SerializedName(value = "mills", alternate = "CURRENTMILLS")
    private String mills;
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
        return mills;
    }

    /**
     * 将"X小时Y分钟Z秒"格式化为"X:YY:ZZ"
     */
    private String parseDate(String mills) {
        // Walks the units in order; each found unit takes the text before it as its value, and the
        // text is then cut past the unit. For example, "1小时5分钟30秒" gives 1, 5 and 30, which become
        // "1:05:30", and "5分钟" gives "0:05:00".
        String[] keys = new String[]{"小时", "分钟", "秒"};
        String[] values = new String[]{"0", "0", "0"};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (mills.contains(key)) {
                int idx = mills.indexOf(key);
                values[i] = mills.substring(0, idx);
                // Stops after seconds, since no text past them is needed.
                if (i == keys.length - 1){
                    break;
                }
                mills = mills.substring(idx + key.length());
            } else {
                values[i] = "0";
            }
        }
        // Any text left before a unit that is not a plain integer, such as "1天2小时", throws
        // NumberFormatException.
        int hr = Integer.parseInt(values[0]);
        int min = Integer.parseInt(values[1]);
        int sec = Integer.parseInt(values[2]);
        return String.format("%d:%02d:%02d", hr, min, sec);
    }

    @Override
    public Integer rank() {
        return ROW_ID;
    }

}

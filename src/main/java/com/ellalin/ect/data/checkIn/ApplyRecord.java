/*
 * Describes one submitted check record and builds its display label from its flags.
 */
package com.ellalin.ect.data.checkIn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

//客户补卡/识别记录
public class ApplyRecord implements Serializable {
    public Integer id;
    @SerializedName("recordtype")
    public boolean isVisit;//日常考勤中为false，外勤记录中为true
    @SerializedName("addtype")
    public ApplyCheckType type;
    @SerializedName("addremarks")
    public String remark;
    @SerializedName("createdate")
    public Date createDate;
    @SerializedName("addtime")
    public Date applyDate;

    /**
     * Joins three parts. The first is 外勤 for a field record or 日常 otherwise. The second is 签到 for
     * IN or 签退 for OUT. The third is 补卡 when isApply is true. Example: isVisit true, type IN and
     * isApply true give 外勤签到补卡. Any other type gives [数据错误], and a null type throws
     * NullPointerException at the switch.
     */
    public String getApplyType(boolean isApply) {
        String s ="";
        switch (type){
            case OUT:
                s = "签退";
                break;
            case IN:
                s = "签到";
                break;
            default:
                s= "[数据错误]";
        }
        return (isVisit ? "外勤" : "日常")+s + (isApply ? "补卡" : "");
    }
}

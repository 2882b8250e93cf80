package com.ellalin.ect.data.statistics;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 这里的都是对应的小红点啊
 */
public class HomeRedDot implements Serializable {
    @SerializedName("taskwork")
    public int todo;

    /**
     * Has no annotation, so it is read from the JSON key "delivery".
     */
    public int delivery;

    /**
     * 任务接单待确认数量  @taskreceiveNums@
     */
    @SerializedName("taskreceiveNums")
    public int choise;

    /**
     * 订单数量 @taskNums@
     */
    @SerializedName("taskNums")
    public int orders;

    /**
     * 通知数量 @noteNums@
     */
    @SerializedName("noteNums")
    public int notice;
}

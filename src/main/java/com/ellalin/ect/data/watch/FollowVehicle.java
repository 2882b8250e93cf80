package com.ellalin.ect.data.watch;

import java.io.Serializable;

/**
 * 我的关注 车辆
 */
public class FollowVehicle implements Serializable {
    /**
     * Public result and msg Strings with no accessors. Both are null until set.
     */
    public String result;
    public String msg;
}

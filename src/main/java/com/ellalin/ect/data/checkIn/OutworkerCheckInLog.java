package com.ellalin.ect.data.checkIn;

import java.io.Serializable;

/**
 * 外勤签到打卡记录
 */

public class OutworkerCheckInLog implements Serializable {
}

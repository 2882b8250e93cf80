/*
 * Statistics counters read by field name; a missing key leaves its counter at 0.
 */
package com.ellalin.ect.data.statistics;

import java.io.Serializable;

public class StatisticsData implements Serializable {

    public int countorder;
    public int neworderorder;
    public int repairorder;
    public int dismantleorder;
    public int prodnums;

    public int workNonums;
}

/*
 * Plain holder for mileage receipt picture links, a nullable mileage value, current status and
 * install method.
 */
package com.ellalin.ect.data.order;

import java.io.Serializable;
import java.util.List;

public class OrderRemark implements Serializable {
    public List<String> mileageBillPicList;
    public Float mileageRemark;
    public String currStatus;
    public String installMethod;
}

/*
 * A tree node of value and label, whose children are nodes of the same shape.
 */
package com.ellalin.ect.data.stock;

import java.io.Serializable;
import java.util.List;

public class DeviceApplyType implements Serializable {
	public String value , label;
	public List<DeviceApplyType> children ;
}

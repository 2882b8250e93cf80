/*
 * Holds the two IDevice values for a card swap, the SIM and the device.
 */
package com.ellalin.ect.data.order;

import com.ellalin.ect.data.device.IDevice;

import java.io.Serializable;

/**
 * 卡号替换
 */
public class SimCardReplacement implements Serializable {
    public IDevice sim;
    public IDevice device;
}

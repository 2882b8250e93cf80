/*
 * Carries one vehicle-state code with its vehicle count; Response wraps an array of these.
 */
package com.ellalin.ect.data.watch;

import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class StateView implements Serializable {
    // 0 行驶  1 离线  2停车  3报警  4未定位
    public int state;
    public int total;

    public static class Response extends ResponsePacket<StateView[]> {
    }
}

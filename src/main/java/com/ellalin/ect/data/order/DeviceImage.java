/*
 * Holds the pictures for one device, starting as an empty mutable list rather than null so callers
 * can add to it at once.
 */
package com.ellalin.ect.data.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceImage implements Serializable {
    public List<Picture> pictures;

    public DeviceImage(){
        pictures=new ArrayList<>();
    }



}

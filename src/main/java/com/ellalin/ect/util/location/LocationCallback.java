/*
 * Receives a location result and lets the receiver check whether the linked operation was
 * canceled. Built without a Cancelable, it never counts as canceled.
 */
package com.ellalin.ect.util.location;

import com.amap.api.location.AMapLocation;

public abstract class LocationCallback {
    public LocationCallback(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private Cancelable cancelable;

    public boolean isCanceled() {
        return cancelable != null && cancelable.isCanceled();
    }

    public abstract void onCallback(AMapLocation location);
}

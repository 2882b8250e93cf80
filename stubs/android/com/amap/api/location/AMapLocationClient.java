// Stand-in for AMap location (not served here): reports the fixes of Android's LocationManager (gps and network), the last known one first.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started || manager == null) return;
        started = true;
        Location last = null;
        for (String provider : PROVIDERS) {
            try {
                manager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            } catch (IllegalArgumentException | SecurityException ignored) {
            }
        }
        Location first = last;
        if (first != null) main.post(() -> deliver(first));
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacksAndMessages(null);
        if (manager != null) manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        if (!started || listener == null) return;
        AMapLocation fix = new AMapLocation(location);
        // In this stub, a requested address is the fix's latitude and longitude to six decimals.
        // AMap's own client returns a street address instead.
        if (option.isNeedAddress())
            fix.setAddress(String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude()));
        if (option.isOnceLocation()) stopLocation();
        listener.onLocationChanged(fix);
    }
}

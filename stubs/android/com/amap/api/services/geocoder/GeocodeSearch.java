// Stand-in for AMap search (not served here): AMap's servers can't be reached, so a point's address is made from its coordinates.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Unlike AMap, which looks the point up on its servers, this stub gives the address as
        // `lat, lng` to six decimals and ignores the query's radius and coordinate type.
        String address = String.format(Locale.US, "%.6f, %.6f", query.point.getLatitude(), query.point.getLongitude());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), SUCCESS);
        });
    }
}

/*
 * Contract for a panel object that builds its own view and reports its height. It also receives
 * lifecycle-style calls forwarded from a host.
 */
package com.ellalin.ect.util.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IPancelUtil {
    View getView(LayoutInflater inflater, ViewGroup container);
    int getHeight(Context context);
    void onDestroy();
    void onAttach(Context activity);
    void onActivityCreated();
    void onResume();
    void onPause();
}

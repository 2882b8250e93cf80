/*
 * Places childView into parentViewGroup in whatever way the implementation chooses.
 */
package com.garrolia.xintent.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface ViewAdder {
    void addView(ViewGroup parentViewGroup, View childView);
}

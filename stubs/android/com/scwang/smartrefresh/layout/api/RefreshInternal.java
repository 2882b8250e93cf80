// Stand-in for SmartRefreshLayout 1.x (not served): a header or footer as the layout drives it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshState state);

    void setPrimaryColors(int... colors);
}

// Stand-in for SmartRefreshLayout 1.x (not served): the pull-down header, a line of text per state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.ClassicsView;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends ClassicsView {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    protected String textOf(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh: return "释放立即刷新";
            case Refreshing: return "正在刷新...";
            default: return "下拉可以刷新";
        }
    }
}

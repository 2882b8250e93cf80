// Stand-in for SmartRefreshLayout 1.x (not served): the pull-up footer, a line of text per state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.ClassicsView;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends ClassicsView {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    protected String textOf(RefreshState state) {
        switch (state) {
            case ReleaseToLoad: return "释放立即加载";
            case Loading: return "正在加载...";
            default: return "上拉加载更多";
        }
    }
}

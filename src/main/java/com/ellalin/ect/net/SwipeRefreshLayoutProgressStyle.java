/*
 * Routes progress to a SmartRefreshLayout. An active pull-to-refresh or load-more is finished on
 * dismiss; otherwise a progress dialog from App.helper is shown or dismissed for the layout's
 * context.
 */
package com.ellalin.ect.net;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.ellalin.ect.App;

/**
 * 刷新控件下拉刷新, 或 上拉加载更多
 */
public class SwipeRefreshLayoutProgressStyle extends BooleanProgress {
    private SmartRefreshLayout refreshLayout;
    private Context context;

    public SwipeRefreshLayoutProgressStyle(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.context = refreshLayout.getContext();
    }

    @Override
    public void onProgress(boolean show) {
        RefreshState state = refreshLayout.getState();
        // While refreshing or loading, the layout already shows its own indicator, so show is
        // ignored here and only dismiss acts.
        if (state == RefreshState.Refreshing) {
            if (!show) refreshLayout.finishRefresh();
        } else if (state == RefreshState.Loading) {
            if (!show) refreshLayout.finishLoadMore();
        } else {
            if (show) {
                App.helper.showProgressDialog(context);
            } else {
                App.helper.dismissProgressDialog(context);
            }
        }
    }
}

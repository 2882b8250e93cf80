// Stand-in for SmartRefreshLayout 1.x (not served): the text line shared by ClassicsHeader and ClassicsFooter.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsView extends TextView implements RefreshInternal {
    public ClassicsView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        onStateChanged(RefreshState.None);
    }

    protected abstract String textOf(RefreshState state);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        setText(textOf(state));
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }
}

// Stand-in for SmartRefreshLayout 1.x (not served): wraps one content view; pull down refreshes, pull up loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends ViewGroup {
    public interface DefaultRefreshHeaderCreator {
        RefreshInternal createRefreshHeader(Context context, SmartRefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreator {
        RefreshInternal createRefreshFooter(Context context, SmartRefreshLayout layout);
    }

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout layout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(SmartRefreshLayout layout);
    }

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshInternal header, footer;
    private View content;
    private int[] primaryColors;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public RefreshState getState() {
        return state;
    }

    public void finishRefresh() {
        if (state == RefreshState.Refreshing) moveTo(RefreshState.None, 0);
    }

    public void finishLoadMore() {
        if (state == RefreshState.Loading) moveTo(RefreshState.None, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        if (content != null)
            content.measure(cw, MeasureSpec.makeMeasureSpec(Math.max(0, h - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.getView().measure(cw, unspecified);
        if (footer != null) footer.getView().measure(cw, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        if (content != null) content.layout(left, top, right, bottom);
        if (header != null) header.getView().layout(left, top - header.getView().getMeasuredHeight(), right, top);
        if (footer != null) footer.getView().layout(left, bottom, right, bottom + footer.getView().getMeasuredHeight());
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || state != RefreshState.None) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev);
    }

    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
            setState(RefreshState.PullUpToLoad);
        } else {
            return false;
        }
        downY = ev.getY();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || state == RefreshState.Refreshing || state == RefreshState.Loading) return false;
        if (state == RefreshState.None) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
            else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) startPull(ev);
            return true;
        }
        boolean down = state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = (ev.getY() - downY) / 2;
                if (down) {
                    offset = Math.max(0, y);
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    offset = Math.min(0, y);
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
                if (state == RefreshState.ReleaseToRefresh) {
                    moveTo(RefreshState.Refreshing, headerHeight());
                    if (refreshListener != null) refreshListener.onRefresh(this);
                } else if (state == RefreshState.ReleaseToLoad) {
                    moveTo(RefreshState.Loading, -footerHeight());
                    if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
                } else {
                    moveTo(RefreshState.None, 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveTo(RefreshState.None, 0);
                return true;
        }
        return true;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    private void setState(RefreshState newState) {
        if (state == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(newState);
        if (footer != null) footer.onStateChanged(newState);
    }

    private void moveTo(RefreshState newState, float newOffset) {
        setState(newState);
        offset = newOffset;
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
    }
}

// Stand-in for BGASwipeItemLayout (not served): child 0 is the action view at the right edge, child 1 the row; swiping the row left uncovers the actions.
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class BGASwipeItemLayout extends FrameLayout {
    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private BGASwipeItemLayoutDelegate delegate;
    private boolean swipeAble = true, dragging, open;
    private float downX, downY, startTx;
    private final int touchSlop;

    /**
     * XML attributes go only to FrameLayout here, so the library's own swipe settings (direction,
     * bottom mode, spring distance, swipeAble) have no effect in this stub, which always opens by
     * a swipe to the left.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
        if (!swipeAble) close();
    }

    public void close() {
        View top = top();
        if (top != null) top.setTranslationX(0);
        closed();
    }

    public void closeWithAnim() {
        View top = top();
        if (top == null) return;
        top.animate().translationX(0).withEndAction(this::closed).start();
    }

    private void closed() {
        if (open && delegate != null) delegate.onBGASwipeItemLayoutClosed(this);
        open = false;
    }

    private View top() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int actionWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View actions = getChildAt(0);
            int w = right - left - getPaddingRight();
            actions.layout(w - actions.getMeasuredWidth(), actions.getTop(), w, actions.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble || top() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startTx = top().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) startDrag();
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (!open && delegate != null) delegate.onBGASwipeItemLayoutStartOpen(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeAble || top() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTx = top().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag();
                if (dragging) top().setTranslationX(Math.max(-actionWidth(), Math.min(0, startTx + ev.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && -top().getTranslationX() > actionWidth() / 2f) {
                    top().animate().translationX(-actionWidth()).start();
                    if (!open && delegate != null) delegate.onBGASwipeItemLayoutOpened(this);
                    open = true;
                } else {
                    closeWithAnim();
                }
                dragging = false;
                return true;
        }
        return true;
    }
}

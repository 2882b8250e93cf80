package com.fennonia.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A long press picks an item up; while the finger moves, each time it enters another item the
 * listener is told to move the picked item there. Lifting the finger drops it.
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        /**
         * Move the item at from to position to. The adapter must show the new order before the
         * next move arrives, as later positions are counted on it.
         */
        void onChange(int from, int to);
    }

    private OnChanageListener onChanageListener;
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                markDragView();
                // A parent ScrollView must not take the moves of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    if (onChanageListener != null) {
                        onChanageListener.onChange(dragPosition, position);
                    }
                    dragPosition = position;
                    markDragView();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                markDragView();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Shows the picked item's cell half transparent; items are laid out again after each move, so
     * this runs once the layout is done.
     */
    private void markDragView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (dragView != null) {
                    dragView.setAlpha(1f);
                    dragView = null;
                }
                if (dragPosition != INVALID_POSITION) {
                    dragView = getChildAt(dragPosition - getFirstVisiblePosition());
                    if (dragView != null) {
                        dragView.setAlpha(0.5f);
                    }
                }
            }
        });
    }
}

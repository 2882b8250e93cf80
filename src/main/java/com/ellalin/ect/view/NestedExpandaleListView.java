/*
 * An ExpandableListView whose height spec is replaced on every measure. As a result, its measured
 * height covers all of its rows rather than a height bounded by the parent.
 */
package com.ellalin.ect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class NestedExpandaleListView extends ExpandableListView {
    public NestedExpandaleListView(Context context) {
        super(context);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so all groups and children are laid out
        int deprecated = MeasureSpec.getSize(Integer.MAX_VALUE >> 2);
        // A spec's top two bits hold the mode, so the size must fit in 30 bits, which
        // Integer.MAX_VALUE >> 2 does. AT_MOST lets the list measure its rows up to that height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(deprecated, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

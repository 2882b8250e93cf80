/*
 * A RadioGroup that lays its buttons out in wrapping rows instead of a single line. onMeasure and
 * onLayout apply the same rule: a new row starts when the row's width with margins, plus
 * horizontal padding, would exceed the available width. Because both use that rule, children land
 * where they were measured. Each row is as tall as its tallest child, including vertical margins.
 */
package com.ellalin.ect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

public class MyRadioGroup extends RadioGroup {
    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width the size can be 0, and then every child starts its own row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children are measured with the parent's own specs, not reduced by padding. The cast
        // below works because RadioGroup's layout params extend MarginLayoutParams.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int measuredWidth = 0;
        int measuredHeight = 0;
        int lineHeight = 0;//每一行的高Max
        int lineWidth = 0;//每一行的宽Max
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int childWidth = childAt.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            // Example: width 300, padding 10 on each side, child widths 100, 100, 100 and heights
            // 40, 50, 30. The third child gives 200+100+20 = 320 > 300 and wraps. The rows are 200
            // wide and 50 + 30 tall, so the view measures 220 by 100 after padding.
            if (lineWidth + childWidth + getPaddingLeft() + getPaddingRight() > width) {
                measuredWidth = Math.max(lineWidth, measuredWidth);
                measuredHeight += lineHeight;
                lineHeight = childAt.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                lineWidth = childWidth;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }
            // The last row is never closed by a wrap, so it is added here. With no children the
            // size is padding alone.
            if (i == childCount - 1) {
                measuredHeight += lineHeight;
                measuredWidth = Math.max(lineWidth, measuredWidth);
            }
        }
        measuredWidth += getPaddingLeft() + getPaddingRight();
        measuredHeight += getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec overrides the content size. Otherwise the content size is used as is,
        // even when a single child is wider than the spec.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? width : measuredWidth, (heightMode == MeasureSpec.EXACTLY) ? height : measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int childWidth = layoutParams.leftMargin + childAt.getMeasuredWidth() + layoutParams.rightMargin;
            // r - l is the final width. This test matches the one in onMeasure because left
            // already includes the left padding.
            if (left + childWidth + getPaddingRight() > r - l) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = getChildAt(i).getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            } else {
                lineHeight = Math.max(lineHeight, childAt.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }
            // The child is placed inside its margins, then left advances past the child and both
            // of its margins.
            int cLeft = layoutParams.leftMargin + left;
            int cTop = layoutParams.topMargin + top;
            childAt.layout(cLeft, cTop, cLeft + childAt.getMeasuredWidth(), cTop + childAt.getMeasuredHeight());
            left += layoutParams.leftMargin + childAt.getMeasuredWidth() + layoutParams.rightMargin;
        }
    }
}

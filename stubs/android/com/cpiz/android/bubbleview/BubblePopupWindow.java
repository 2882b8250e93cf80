// Stand-in for cpiz bubbleview (not served): a PopupWindow around a BubbleLinearLayout, placed by RelativePos with the arrow at the anchor.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    private final BubbleLinearLayout bubble;

    public BubblePopupWindow(View contentView, BubbleLinearLayout bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubble = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        View content = getContentView();
        // The arrow only ever points up or down here, even when the popup sits to the left or
        // right of the anchor, whereas the library turns the arrow sideways to face the anchor.
        bubble.setArrow(pos.vertical != RelativePos.ABOVE, -1);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int x, y;
        switch (pos.horizontal) {
            case RelativePos.TO_LEFT_OF: x = at[0] - w - marginH; break;
            case RelativePos.TO_RIGHT_OF: x = at[0] + aw + marginH; break;
            case RelativePos.ALIGN_LEFT: x = at[0] + marginH; break;
            case RelativePos.ALIGN_RIGHT: x = at[0] + aw - w - marginH; break;
            default: x = at[0] + (aw - w) / 2;
        }
        switch (pos.vertical) {
            case RelativePos.ABOVE: y = at[1] - h - marginV; break;
            case RelativePos.BELOW: y = at[1] + ah + marginV; break;
            case RelativePos.ALIGN_TOP: y = at[1] + marginV; break;
            case RelativePos.ALIGN_BOTTOM: y = at[1] + ah - h - marginV; break;
            default: y = at[1] + (ah - h) / 2;
        }
        x = Math.max(0, x);
        bubble.setArrow(pos.vertical != RelativePos.ABOVE, at[0] + aw / 2f - x - bubble.getLeft());
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}

// Stand-in for cpiz bubbleview (not served): a LinearLayout drawn as a rounded bubble with an arrow toward its anchor.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow, radius;
    private boolean arrowUp = true;
    private float arrowX = -1;

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        // Arrow size and corner radius are fixed here at 8dp and 4dp, and no bubble attribute in
        // attrs is read, unlike the library, which takes these from its XML attributes.
        arrow = 8 * d;
        radius = 4 * d;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        updatePadding();
    }

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Points the arrow up (bubble below the anchor) or down, at x in this view's coordinates (-1: centre). */
    void setArrow(boolean up, float x) {
        arrowUp = up;
        arrowX = x;
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        int a = (int) arrow;
        setPadding(getPaddingLeft(), arrowUp ? a : 0, getPaddingRight(), arrowUp ? 0 : a);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float x = arrowX < 0 ? w / 2 : Math.max(radius + arrow, Math.min(w - radius - arrow, arrowX));
        RectF body = new RectF(0, arrowUp ? arrow : 0, w, arrowUp ? h : h - arrow);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float base = arrowUp ? body.top : body.bottom;
        path.moveTo(x - arrow, base);
        path.lineTo(x, arrowUp ? 0 : h);
        path.lineTo(x + arrow, base);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

/*
 * Draws a 230-degree gauge: a colored arc split into four bands, nine white ticks, and a rotating
 * pointer whose angle and color follow percent. onMeasure fixes the oval that every drawing step
 * uses. onDraw then paints the arc, the ticks and the pointer in that order, so the pointer sits
 * on top. The three draw steps share one Paint, so each sets style, width and color before
 * drawing. percent comes from the first comma field of a String tag at construction, or from
 * setPercent.
 */
package com.ellalin.ect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ellalin.ect.R;

public class ArrowView extends AppCompatImageView {
    RectF oval = new RectF();
    /**
     * Angles are canvas degrees, clockwise from 3 o'clock. The arc runs from 155 to 385, so total
     * is 230 and its midpoint, 270, points straight up.
     */
    int start = 155;
    int end = 385;
    int total = end - start;
    int[] colors = {Color.parseColor("#f12522"), Color.parseColor("#f5c130"), Color.parseColor("#3ad532"), Color.parseColor("#20c5fa")};
    int[] arrow = {Color.parseColor("#CB0C0C"), Color.parseColor("#E8AF10"), Color.parseColor("#2DB226"), Color.parseColor("#149ECE")};
    /**
     * Band ends as fractions of total. With 230 degrees, band 0 spans 155 to 189.5, band 1 ends at
     * 270, band 2 at 327.5 and band 3 at 385. colors and arrow share this indexing.
     */
    float[] stops = {0.15f, 0.5f, 0.75f, 1f};
    float percent = 0.5f;
    int padding = 5;
    float arcStroke;
    float radius;
    float dotOuter;
    float dotInner;
    float arrowWidth;
    float arrowHeight;
    float divider_width;
    float divider_height;
    float divider_padding;

    {
        // Runs after the View superclass constructor, so resources are available.
        // getDimensionPixelOffset returns an int, so halving truncates: 101 px gives 50.
        arcStroke = getResources().getDimensionPixelOffset(R.dimen.arc_stroke);
        // The oval traces the middle of the stroke, so the arc's outer edge sits at radius +
        // arcStroke/2, half a stroke inside arc_outer_diameter/2.
        radius = getResources().getDimensionPixelOffset(R.dimen.arc_outer_diameter)/2 - arcStroke;
        dotOuter = getResources().getDimensionPixelOffset(R.dimen.arrow_dot_outer)/2;
        dotInner = getResources().getDimensionPixelOffset(R.dimen.arrow_dot_inner)/2;
        arrowWidth = getResources().getDimensionPixelOffset(R.dimen.arrow_width);
        arrowHeight = getResources().getDimensionPixelOffset(R.dimen.arrow_height);
        divider_width = getResources().getDimensionPixelOffset(R.dimen.arc_divider_width);
        divider_height = getResources().getDimensionPixelOffset(R.dimen.arc_divider_height);
        divider_padding = getResources().getDimensionPixelOffset(R.dimen.arc_divider_padding);
    }


    Paint paint;

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String value = (String) getTag();
        if (!TextUtils.isEmpty(value)) {
            // Only the text before the first comma of the tag is parsed as the starting percent.
            percent = Float.parseFloat(value.split(",")[0]);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        // Centers the oval horizontally and moves it down by half a stroke, so the stroke's top
        // edge lands exactly at centerY - radius.
        oval.left = centerX - radius;
        oval.right = oval.left + radius * 2;
        oval.top = centerY - radius + arcStroke / 2;
        oval.bottom = oval.top + radius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
        drawScale(canvas);
        drawArrow(canvas);
    }

    void drawArc(Canvas canvas) {
        paint.setStrokeWidth(arcStroke);
        paint.setStyle(Paint.Style.STROKE);
        // Each band runs from the previous stop to its own; band 0 starts at start itself.
        for (int i = 0; i < stops.length; i++) {
            paint.setColor(colors[i]);
            if (i == 0) {
                drawArc(canvas, start, start + total * stops[0]);
            } else {
                drawArc(canvas, start + total * stops[i - 1], start + total * stops[i]);
            }
        }
    }

    void drawArc(Canvas canvas, float start, float end) {
        canvas.drawArc(oval, start, end - start, false, paint);
    }

    private void drawScale(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(divider_height);
        canvas.save();
        // oval.left minus half a stroke is the arc's outer edge at 180 degrees. Each tick starts
        // divider_padding inside that edge and runs divider_width toward the center.
        float left = oval.left - arcStroke / 2 + divider_padding;
        float right = left + divider_width;
        float y = oval.centerY();
        float centerX = oval.centerX();
        float centerY = oval.centerY();
        // total / 10 is integer division, 23 here. The first rotation, -25 + 23 = -2, moves the
        // tick drawn at 180 to 178, which is start + 23. Each loop step adds 23, giving nine ticks
        // at start + 23k that split the arc into ten parts.
        canvas.rotate(start - 180 + total / 10, centerX, centerY);
        paint.setColor(0xffffffff);
        for (int i = 1; i < 10; i++) {
            canvas.drawLine(left, y, right, y, paint);
            canvas.rotate(total / 10, centerX, centerY);
        }
        canvas.restore();
    }

    public void setPercent(float percent) {
        // Not clamped. At 1 the pointer lands on 385, the arc's end, and values outside 0..1 point
        // past the arc. postInvalidate lets this be called from any thread.
        this.percent = percent;
        postInvalidate();
    }

    public float getPercent() {
        return this.percent;
    }

    /**
     * The first stop above percent picks the pointer color. At percent 1 or more nothing matches
     * and the pointer keeps the last band color.
     */
    void drawArrow(Canvas canvas) {
        canvas.save();
        paint.setColor(arrow[arrow.length - 1]);
        for (int i = 0; i < stops.length; i++) {
            if (percent < stops[i]) {
                paint.setColor(arrow[i]);
                break;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        float centerX = oval.centerX();
        // Lifts the dot center above the arc's center line by 20% of how far the outer dot
        // overhangs the stroke.
        float top = oval.top - (dotOuter - arcStroke / 2) * 0.2f;
        // The pointer is built pointing straight up (270 degrees), and the canvas is rotated by
        // total*(percent-0.5). At percent 0 the rotation is -115, which lands on 155, the arc's
        // start.
        canvas.rotate(total * (percent - 0.5f), centerX, oval.centerY());
        canvas.drawCircle(centerX, top, dotOuter, paint);
        Path path = new Path();
        // The triangle's base drops half a stroke and its tip points arrowHeight toward the
        // center. The shift is undone afterwards so the white inner dot stays concentric with the
        // outer one.
        canvas.translate(0, arcStroke/2);
        path.moveTo(centerX - arrowWidth / 2, top);
        path.lineTo(centerX + arrowWidth / 2, top);
        path.lineTo(centerX, top + arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        canvas.translate(0, -arcStroke/2);
        paint.setColor(0xffffffff);
        canvas.drawCircle(centerX, top, dotInner, paint);
        // restore removes the rotation, so later draws are unaffected.
        canvas.restore();
    }
}

package com.mitavex.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * The frame of a licence plate, 440 x 140 mm, with a scan line that moves down it on each scan().
 */
public class PlateViewfinder extends FrameViewfinder {
    /**
     * How far the scan line is down the frame, from 0 to 1.
     */
    private float scanPosition = 0f;

    public PlateViewfinder(Context context) {
        this(context, null);
    }

    public PlateViewfinder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateViewfinder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 440f / 140f);
    }

    /**
     * w and h are the size of the preview surface.
     */
    public void initFinder(int w, int h) {
        initFrame(w, h);
    }

    /**
     * Moves the scan line one step; from the bottom it starts again at the top.
     */
    public void scan() {
        scanPosition += 0.01f;
        if (scanPosition > 1f) {
            scanPosition = 0f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getFrameOnView();
        if (frame.isEmpty()) {
            return;
        }
        float y = frame.top + frame.height() * scanPosition;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff00e000);
        canvas.drawRect(frame.left, y - 1, frame.right, y + 1, paint);
    }
}

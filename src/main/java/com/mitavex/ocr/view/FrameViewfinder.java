package com.mitavex.ocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers the camera preview, centred on it like the preview surface, and dims everything outside a
 * frame of the given width:height ratio. The frame's border turns green while the engine reports
 * an edge of the object (setLineRect with a non-zero value).
 */
public abstract class FrameViewfinder extends View {
    private final float ratio;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The frame in the preview surface's coordinates.
     */
    private final Rect finder = new Rect();
    private int surfaceWidth, surfaceHeight;
    private int lineModel = 0;

    protected FrameViewfinder(Context context, AttributeSet attrs, int defStyleAttr, float ratio) {
        super(context, attrs, defStyleAttr);
        this.ratio = ratio;
    }

    /**
     * w and h are the size of the preview surface. The frame takes 80 % of its width, or of its
     * height when the surface is too low for that.
     */
    protected void initFrame(int w, int h) {
        surfaceWidth = w;
        surfaceHeight = h;
        int frameWidth = (int) (w * 0.8f);
        int frameHeight = (int) (frameWidth / ratio);
        if (frameHeight > h * 0.8f) {
            frameHeight = (int) (h * 0.8f);
            frameWidth = (int) (frameHeight * ratio);
        }
        finder.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2);
        invalidate();
    }

    /**
     * The frame in the preview surface's coordinates, where the engine reads the image.
     */
    public Rect getFinder() {
        return new Rect(finder);
    }

    public void setLineRect(int i) {
        lineModel = i;
        invalidate();
    }

    /**
     * The frame in this view's coordinates.
     */
    protected Rect getFrameOnView() {
        Rect frame = new Rect(finder);
        frame.offset((getWidth() - surfaceWidth) / 2, (getHeight() - surfaceHeight) / 2);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (finder.isEmpty()) {
            return;
        }
        Rect frame = getFrameOnView();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x64000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(lineModel != 0 ? 0xff00e000 : 0xffffffff);
        canvas.drawRect(frame, paint);
    }
}

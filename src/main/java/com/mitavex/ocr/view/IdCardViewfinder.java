package com.mitavex.ocr.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * The frame of an ID card, 85.6 x 54 mm.
 */
public class IdCardViewfinder extends FrameViewfinder {

    public IdCardViewfinder(Context context) {
        this(context, null);
    }

    public IdCardViewfinder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdCardViewfinder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 85.6f / 54f);
    }

    /**
     * w and h are the size of the preview surface. The handler is the camera screen's, which this
     * frame does not need.
     */
    public void initFinder(int w, int h, Handler mainHandler) {
        initFrame(w, h);
    }
}

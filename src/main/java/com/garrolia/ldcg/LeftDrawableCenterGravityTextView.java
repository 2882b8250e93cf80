/*
 * Centres the left compound drawable together with the current text. Gravity is fixed to left so
 * that shifting the canvas by half the leftover width, before super draws, centres both items;
 * with no left drawable or zero measured width nothing moves.
 */
package com.garrolia.ldcg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧drawable与文字一起居中显示的TextView
 */
public class LeftDrawableCenterGravityTextView extends AppCompatTextView {
    public LeftDrawableCenterGravityTextView(Context context) {
        super(context);
        init();
    }

    public LeftDrawableCenterGravityTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftDrawableCenterGravityTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init(){
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];
        if(drawable!=null){
            int width = getMeasuredWidth();
            if(width>0){
                //居中，显示drawable
                float textWidth = getPaint().measureText(getText().toString()),contentWidth=textWidth + getCompoundDrawablePadding() + drawable.getIntrinsicWidth();
                // The measurement uses the text itself rather than a hint, so each draw recomputes
                // the shift as the text changes.
                canvas.translate((width-contentWidth)/2,0);
            }
        }
        super.onDraw(canvas);
    }

}

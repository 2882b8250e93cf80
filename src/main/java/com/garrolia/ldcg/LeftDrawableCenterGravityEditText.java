/*
 * Shows the left compound drawable and the hint centred together, but only while the field is
 * empty and unfocused. Gravity is fixed to left, and onDraw shifts the canvas right by half the
 * free width before normal drawing.
 */
package com.garrolia.ldcg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 *  居中显示的EditText，使用独立的LeftDrawableCenterGravityEditText和LeftDrawableCenterGravityTextView
 */
public class LeftDrawableCenterGravityEditText extends AppCompatEditText {
    public LeftDrawableCenterGravityEditText(Context context) {
        super(context);
        init();
    }

    public LeftDrawableCenterGravityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftDrawableCenterGravityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init(){
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];

        if(drawable!=null && shouldCenter()){
            int width = getMeasuredWidth();

            if(width>0){
                //居中，显示drawable
                String hint = getHint() == null ? "" : getHint().toString();
                // Content width is hint width plus padding plus drawable width; for example a 400
                // px view with a 100 px hint, 8 px padding and a 32 px drawable gives 140, so the
                // shift is 130.
                float textWidth = getPaint().measureText(hint),contentWidth=textWidth + getCompoundDrawablePadding() + drawable.getIntrinsicWidth();
                canvas.translate((width-contentWidth)/2,0);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Typing or focusing turns the shift off, so the text starts at the left edge.
     */
    boolean shouldCenter(){
        return length()==0 && !isFocused();
    }

}

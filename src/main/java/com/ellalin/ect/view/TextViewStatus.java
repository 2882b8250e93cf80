package com.ellalin.ect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows one of several states: state i takes the i-th text of android:entries and sets the
 * background's level to i, so a level-list background gives each state its look.
 */
public class TextViewStatus extends AppCompatTextView {
    private CharSequence[] texts;

    public TextViewStatus(Context context) {
        super(context);
    }

    public TextViewStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextViewStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        texts = a.getTextArray(0);
        a.recycle();
    }

    public void showStatus(int status) {
        if (texts != null && status >= 0 && status < texts.length) {
            setText(texts[status]);
        }
        Drawable background = getBackground();
        if (background != null) {
            background.setLevel(status);
        }
    }
}

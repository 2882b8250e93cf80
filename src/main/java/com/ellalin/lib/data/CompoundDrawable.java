package com.ellalin.lib.data;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * The positions of a TextView's compound drawables, in the order getCompoundDrawables returns them.
 */
public enum CompoundDrawable {
    left, top, right, bottom;

    public static Drawable getDrawable(View view, CompoundDrawable cd) {
        return ((TextView) view).getCompoundDrawables()[cd.ordinal()];
    }
}

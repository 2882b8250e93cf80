/*
 * The constants are declared in the order of TextView.getCompoundDrawables(), so ordinal() indexes
 * that array directly; reordering them breaks getDrawable.
 */
package com.garrolia.xintent;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public enum CompoundDrawable {
    left,top,right,bottom;
    public static Drawable getDrawable(View view, CompoundDrawable cd){
        TextView tv = (TextView) view;
        return tv.getCompoundDrawables()[cd.ordinal()];
    }
}

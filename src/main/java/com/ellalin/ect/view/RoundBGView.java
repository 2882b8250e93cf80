package com.ellalin.ect.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellalin.ect.data.stock.Inventory;

/**
 * An inventory row: a stock that is too high or too low shows its warning background, any other
 * state the background the layout gave.
 */
public class RoundBGView extends LinearLayout {
    private final Drawable defaultBackground;

    public RoundBGView(Context context) {
        this(context, null);
    }

    public RoundBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultBackground = getBackground();
    }

    public void setInventory(Inventory inventory) {
        Integer itemBg = inventory.getItemBg();
        if (itemBg != null) {
            setBackgroundResource(itemBg);
        } else {
            setBackground(defaultBackground);
        }
    }
}

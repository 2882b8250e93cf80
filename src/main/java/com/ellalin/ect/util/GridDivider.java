/*
 * RecyclerView decoration that puts itemSpace below every item, and to the left of every item
 * outside the first column of an itemNum-wide grid.
 */
package com.ellalin.ect.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridDivider extends RecyclerView.ItemDecoration {
    private int itemSpace;
    private int itemNum;

    public GridDivider(int itemSpace, int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = itemSpace;
        // With itemNum 3, positions 0, 3 and 6 start a row and get no left gap; itemNum must not
        // be zero, or the modulo throws.
        if (parent.getChildLayoutPosition(view) % itemNum == 0) {
            outRect.left = 0;
        } else {
            outRect.left = itemSpace;
        }
    }
}

// Stand-in for cpiz bubbleview (not served): where a popup sits relative to its anchor, one rule per axis.
package com.cpiz.android.bubbleview;

public class RelativePos {
    public static final int CENTER_HORIZONTAL = 0, TO_LEFT_OF = 1, TO_RIGHT_OF = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;
    public static final int CENTER_VERTICAL = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;

    final int horizontal, vertical;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        horizontal = horizontalRelate;
        vertical = verticalRelate;
    }
}

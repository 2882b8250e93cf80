// Stand-in for gzuliyujiang WheelView (not served): the callbacks a wheel gives while it turns.
package com.github.gzuliyujiang.wheelview.contract;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {
    void onWheelScrolled(WheelView wheelView, int offset);

    void onWheelSelected(WheelView wheelView, int position);

    void onWheelScrollStateChanged(WheelView wheelView, int state);

    void onWheelLoopFinished(WheelView wheelView);
}

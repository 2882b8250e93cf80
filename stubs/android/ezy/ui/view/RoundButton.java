// Stand-in for ezy RoundButton (not served): a TextView whose plain colour background is drawn with fully rounded ends.
package ezy.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundButton extends TextView {
    private GradientDrawable round;

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            round = new GradientDrawable();
            round.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(round);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (round != null) round.setCornerRadius(h / 2f);
    }
}

package com.garrolia.xintent.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * Draws its characters followed by a separator. The separator is only drawn, never part of the
 * text, so the text, its length and the cursor positions stay those of the plain input.
 */
public class SplitSpan extends ReplacementSpan {
    private final String split;

    public SplitSpan(String split) {
        this.split = split;
    }

    /**
     * Groups the text by the given part lengths, e.g. "13812345678" with {3, 4, 4} and " " shows
     * as "138 1234 5678". Text beyond the parts stays in the last group.
     */
    public static SpannableString getSpitedText(String text, int[] parts, String split) {
        SpannableString spannable = new SpannableString(text);
        int end = 0;
        for (int part : parts) {
            end += part;
            if (end >= text.length()) {
                break;
            }
            spannable.setSpan(new SplitSpan(split), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return (int) Math.ceil(paint.measureText(text, start, end) + paint.measureText(split));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
        canvas.drawText(split, x + paint.measureText(text, start, end), y, paint);
    }
}

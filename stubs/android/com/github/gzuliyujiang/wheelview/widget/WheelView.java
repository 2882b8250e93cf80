// Stand-in for gzuliyujiang WheelView (not served): a NumberPicker wheel over a list of items, shown by toString().
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private List<?> data = new ArrayList<>();
    private OnWheelChangedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Only onWheelSelected and onWheelScrollStateChanged are ever called in this stub, while
        // the library's wheel also reports onWheelScrolled during movement and
        // onWheelLoopFinished.
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null && !data.isEmpty()) listener.onWheelSelected(this, newVal);
        });
        setOnScrollListener((view, state) -> {
            if (listener != null) listener.onWheelScrollStateChanged(this, state);
        });
    }

    public void setData(List<?> list) {
        data = list == null ? new ArrayList<>() : list;
        String[] texts = new String[Math.max(1, data.size())];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) texts[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position < data.size()) setValue(position);
    }

    public void setDefaultValue(Object value) {
        int position = data.indexOf(value);
        if (position >= 0) setValue(position);
    }

    @SuppressWarnings("unchecked")
    public <T> T getItem(int position) {
        return position >= 0 && position < data.size() ? (T) data.get(position) : null;
    }

    public <T> T getCurrentItem() {
        return getItem(getValue());
    }
}

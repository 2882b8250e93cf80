/*
 * A RadioGroup that keeps one button checked even when radio buttons sit inside nested layouts.
 * After inflation, init wires every RadioButton in the tree to one shared listener. When a button
 * turns on, that listener unchecks the previously checked one, records the new one and reports its
 * id. check and getCheckedRadioButtonId work from that record. Buttons added after inflation are
 * not tracked.
 */
package com.ellalin.ect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioGroupX extends RadioGroup {
    private CompoundButton lastChecked;
    private OnCheckedChangeListener listener;
    /**
     * Unchecking lastChecked re-enters this listener with isChecked false, which is ignored,
     * before lastChecked moves to the new button.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
        if (isChecked) {
            if (lastChecked != null) {
                lastChecked.setChecked(false);
            }
            lastChecked = buttonView;
            if (listener != null) {
                listener.onCheckedChanged(this, buttonView.getId());
            }
        }
    };
    private int id = 0;

    public RadioGroupX(Context context) {
        super(context);
    }

    public RadioGroupX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(this);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void check(int id) {
        // NO_ID clears the selection without notifying the listener.
        if (id == View.NO_ID) {
            if (lastChecked != null) {
                lastChecked.setChecked(false);
                lastChecked = null;
            }
        } else if (id != getCheckedRadioButtonId()) {
            CompoundButton button = findViewById(id);
            if (button != null) {
                // setChecked(true) fires the shared listener, which does the bookkeeping and the
                // notification.
                button.setChecked(true);
            }
        }
    }

    @Override
    public int getCheckedRadioButtonId() {
        // -1 equals View.NO_ID, the value RadioGroup uses for no selection.
        return lastChecked != null ? lastChecked.getId() : -1;
    }

    // Radio buttons may sit in nested layouts, so they are wired up recursively
    void init(ViewGroup parent) {
        for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                init((ViewGroup) view);
            } else if (view instanceof RadioButton) {
                // Buttons without an id get 0, 1, 2 and so on from the counter, so that check and
                // the listener can refer to them. If several buttons start checked, the last one
                // found depth-first is recorded.
                if (view.getId() == View.NO_ID) {
                    view.setId(id++);
                }
                if (((RadioButton) view).isChecked()) {
                    lastChecked = (RadioButton) view;
                }
                ((RadioButton) view).setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }
    }
}

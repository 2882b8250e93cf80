// Stand-in for bigkoo Android-PickerView (not served): a bottom dialog with up to three linked wheels; OK hands the chosen positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(builder.context);
        TextView cancel = button("取消", builder.cancelColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTextSize(builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = button("确定", builder.submitColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(builder.context);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29, NumberPicker has no setTextColor or setTextSize, so textColorCenter
            // and contentTextSize are ignored there, whereas the library's own wheel applies them
            // on every Android version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(builder.contentTextSize * builder.context.getResources().getDisplayMetrics().scaledDensity);
            }
            wheel.setOnValueChangedListener((p, o, n) -> refresh());
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(builder.context);
        b.setText(text);
        b.setTextColor(color);
        int pad = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        fill(wheels[0], options1);
        refresh();
    }

    private void refresh() {
        int i1 = wheels[0].getValue();
        fill(wheels[1], options2 != null && i1 < options2.size() ? options2.get(i1) : null);
        int i2 = wheels[1].getValue();
        fill(wheels[2], options3 != null && i1 < options3.size() && i2 < options3.get(i1).size() ? options3.get(i1).get(i2) : null);
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        wheel.setVisibility(items == null || items.isEmpty() ? View.GONE : View.VISIBLE);
        int keep = wheel.getValue();
        String[] texts = new String[items == null || items.isEmpty() ? 1 : items.size()];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) texts[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(keep, texts.length - 1));
        wheel.setWrapSelectorWheel(false);
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

/*
 * Fills in TextView text, but only in the layout editor preview. On each measure in edit mode it
 * parses its own content description, written as ${key=value;key=value}, into params. It then
 * walks every descendant. Each leaf TextView whose own description holds such pairs, including
 * text, gets new text from ExtKt.formatWitName, which receives that template and the merged pairs.
 * At runtime isInEditMode is false and nothing happens.
 */
package com.ellalin.ect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.ect.ExtKt;

import java.util.HashMap;
import java.util.Map;

public class ExecutableLayout extends LinearLayout {

    private Map<String, String> params = new HashMap<>();

    public ExecutableLayout(Context context) {
        super(context);
    }

    public ExecutableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExecutableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExecutableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            // Cleared so that keys removed from the description do not linger between measures.
            params.clear();
            initParams(this, params);
            update(this);
        }
    }

    private Map<String, String> initParams(View view, Map<String, String> params) {
        CharSequence contentDescription = view.getContentDescription();
        if (contentDescription != null) {
            String desc = contentDescription.toString();
            if (desc.startsWith("${")) {
                // Drops the leading "${" and the final character. For example, "${name=Tom;age=3}"
                // becomes "name=Tom;age=3" and then {name=Tom, age=3}.
                String body = desc.substring(2, desc.length() - 1);
                String[] kvPairs = body.split(";");
                for (int i = 0; i < kvPairs.length; i++) {
                    if (kvPairs[i].contains("=")) {
                        String[] kv = kvPairs[i].split("=");
                        // The map is created only when a pair exists, so execute gets null for a
                        // view without pairs and skips it. A repeated key keeps its last value.
                        if (params == null) {
                            params = new HashMap<>();
                        }
                        params.put(kv[0], kv[1]);
                    }
                }
            }
        }
        return params;
    }

    private void update(View root) {
        // Only non-ViewGroup leaves are executed; descriptions on nested ViewGroups are not read.
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                update(parent.getChildAt(i));
            }
        } else {
            execute(root);
        }
    }

    private void execute(View view) {
        if (view instanceof TextView) {
            Map<String, String> params = initParams(view,null);
            if (params != null) {
                // The layout's pairs are copied over the view's, so on a shared key the layout's
                // value wins, including text.
                params.putAll(this.params);
                String value = params.get("text");
                if (value != null) {
                    value = ExtKt.formatWitName(value, params);
                    ((TextView) view).setText(value);
                }
            }
        }
    }
}

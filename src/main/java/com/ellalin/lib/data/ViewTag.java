package com.ellalin.lib.data;

import android.view.View;

/**
 * A tag together with the view that holds it.
 */
public class ViewTag {
    public final View view;
    public final Object tag;

    public ViewTag(View view, Object tag) {
        this.view = view;
        this.tag = tag;
    }
}

/*
 * A bare View subclass with only the single-Context constructor.
 */
package com.garrolia.adapterx;

import android.content.Context;
import android.view.View;

class HolderCreatorView extends View {
    public HolderCreatorView(Context context) {
        super(context);
    }
}

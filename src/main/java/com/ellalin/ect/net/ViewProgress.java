/*
 * Shows progress by switching one given view between VISIBLE and GONE, so hiding also frees its
 * layout space.
 */
package com.ellalin.ect.net;

import android.view.View;

public class ViewProgress extends BooleanProgress {

    private View progress;

    public ViewProgress(View progress) {
        this.progress = progress;
    }

    @Override
    public void onProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}

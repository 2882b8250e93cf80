/*
 * Adapts the StyledProgress show/dismiss pair to one boolean callback: showProgress passes true,
 * and dismissProgress passes false, ignoring its own argument.
 */
package com.ellalin.ect.net;

import com.garrolia.retrofitrxutil.StyledProgress;

public abstract class BooleanProgress implements StyledProgress {
    @Override
    public void showProgress() {
        onProgress(true);
    }

    @Override
    public void dismissProgress(boolean b) {
        onProgress(false);
    }

    public abstract void onProgress(boolean show);
}

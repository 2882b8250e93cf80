package com.garrolia.retrofitrxutil;

/**
 * Shown while a request runs and dismissed when it ends.
 */
public interface StyledProgress {
    void showProgress();

    void dismissProgress(boolean delay);
}

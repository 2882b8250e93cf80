package com.garrolia.retrofitrxutil;

import android.content.Context;

/**
 * Makes the default progress of each request; null means no progress.
 */
public interface StyledProgressGenerator {
    StyledProgress generate(Context context);
}

package com.garrolia.retrofitrxutil.sample

import android.app.Activity
import android.content.Context
import com.garrolia.retrofitrxutil.StyledProgress
import com.garrolia.retrofitrxutil.StyledProgressGenerator
import com.garrolia.retrofitrxutil.dismissProgress
import com.garrolia.retrofitrxutil.showProgress

/**
 * The activity's progress dialog; other contexts show none.
 */
class SampleStyledProgressGenerator : StyledProgressGenerator {
    override fun generate(context: Context): StyledProgress? {
        if (context !is Activity) return null
        return object : StyledProgress {
            override fun showProgress() {
                context.showProgress()
            }

            override fun dismissProgress(delay: Boolean) {
                context.dismissProgress(delay)
            }
        }
    }
}

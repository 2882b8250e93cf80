/*
 * Shows the preview layout and attaches a click listener to its button that does nothing.
 */
package com.ellalin.ect.activity.base

import android.os.Bundle
import com.ellalin.ect.R
import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        button.setOnClickListener {
        }

    }


}

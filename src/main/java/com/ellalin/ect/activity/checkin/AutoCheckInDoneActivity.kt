/*
 * Shows the time of an automatic check-in on a landscape screen, with a close button that finishes
 * the activity.
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import java.text.SimpleDateFormat

class AutoCheckInDoneActivity : BaseActivity() {
    override fun isPortrait() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in_done)
        // The time is read as a boxed Long defaulting to 0 and formatted as epoch milliseconds in
        // 24-hour form.
        val time = XIntent.readSerializableExtra(this, Long::class.javaObjectType, 0L)
        val sdf = SimpleDateFormat("HH:mm:ss")
        findViewById<TextView>(R.id.textViewDate).text = sdf.format(time)

        val buttonClose = findViewById<ImageView>(R.id.buttonClose)
        buttonClose.setOnClickListener { finish() }
    }
}

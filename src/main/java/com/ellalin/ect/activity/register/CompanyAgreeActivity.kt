/*
 * Shows an agreement's text and closes when the commit button is pressed. start() passes a new
 * Agreement as the intent extra. onCreate reads it back into agreement, and initView then puts its
 * content into the text view.
 */
package com.ellalin.ect.activity.register

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.Agreement

class CompanyAgreeActivity : BaseActivity() {
    
    /**
     * 协议
     */
    private var agreement: Agreement? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            XIntent.startActivity(context, CompanyAgreeActivity::class.java, Agreement())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_agree)

        // Must run before initView, because initView uses agreement with !!, which throws if this
        // read returned null.
        agreement = XIntent.readSerializableExtra(context, Agreement::class.java)
        initView()
    }

    private fun initView() {
        val mContent= findViewById<TextView>(R.id.content)
        // The commit button id comes from the library's R, not the app's, so the layout must use
        // that id.
        val mButtonCommit = findViewById<TextView>(com.garrolia.R.id.buttonCommit)

        mContent.text = agreement!!.content
        mButtonCommit.setOnClickListener {
            finish()
        }
    }

}

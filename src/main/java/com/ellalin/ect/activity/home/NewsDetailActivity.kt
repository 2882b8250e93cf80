/*
 * Shows one news item in a WebView: onCreate reads the item id from the launching intent, fetches
 * its detail through api, and passes the returned data to NewsUtil to render into the WebView.
 */
package com.ellalin.ect.activity.home

import android.os.Bundle
import android.webkit.WebView
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.lib.util.NewsUtil

class NewsDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        // The id extra is required, and the !! throws if the intent carries none.
        val id: Int = XIntent.readSerializableExtra(this, 0)!!
        val webView = findViewById<WebView>(R.id.news_webView)
        api.fetchNewsDetail(id).subscribeX(context) {
            NewsUtil.initNewsDetail(webView, it.data)
        }
    }

}

/*
 * A Robolectric test that logs in as 13800000003 and checks that the home news list is ordered
 * newest first. It then taps an item and checks that the detail screen loads that item's HTML into
 * its WebView.
 */
package com.ellalin.ect.activity.home

import android.webkit.WebView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    /** The home page lists the news, newest first; a tap opens its text. */
    @Test
    fun homeNewsOpensItsDetail() {
        // The backend lives only for this block.
        AppRun.withBackend {
            val main = AppRun.login("13800000003")
            val news = main.findViewById<android.view.View>(R.id.news)
            AppRun.waitUntil("the news") { AppRun.texts(news).isNotEmpty() }
            assertEquals(listOf("新版安装规范发布", "五月安装竞赛开始"), AppRun.texts(news))
            AppRun.tap(main, "五月安装竞赛开始")
            val detail = AppRun.next(NewsDetailActivity::class.java)
            val web = shadowOf(detail.findViewById<WebView>(R.id.news_webView))
            // The WebView shadow records the last loadDataWithBaseURL call, so the test waits
            // until the detail screen has made one.
            AppRun.waitUntil("the text") { web.lastLoadDataWithBaseURL != null }
            assertEquals("<p>本月安装量前三名有奖励。</p>", web.lastLoadDataWithBaseURL.data)
        }
    }
}

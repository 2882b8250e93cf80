/*
 * Shows a WebPage in a WebView. start checks the URL scheme and launches this activity with the
 * page as an extra, and onCreate reads it back. onCreate then sets the title or hides the toolbar,
 * and sets the token cookie when requested before loading the page with JavaScript and DOM storage
 * on. Page script can close the screen through the androidProxy bridge. The back key walks WebView
 * history before leaving. A ScanResult event opens the scanned content in a new instance without
 * the token and closes this one.
 */
package com.ellalin.ect.activity.user

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import com.garrolia.xintent.XCommon
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.gone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.interfaces.IEventBus
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.base.ScanResult

import org.greenrobot.eventbus.Subscribe

class WebPageActivity : BaseActivity(), IEventBus {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page_layout)

        // The WebPage extra is required, and a launch without it throws here.
        val content = XIntent.readSerializableExtra(this, WebPage::class.java)!!

        val (title, url, withToken) = content

        if (title.isNotEmpty()) {
            XCommon.setText(this, R.id.textViewTitle, title)
        } else {
            findViewById<View>(R.id.toolbar)?.gone()
        }

        findViewById<WebView>(R.id.webView).run {
            webViewClient = MyWebViewClient().apply {
                // The cookie is set before loadUrl so the first request already carries it, and it
                // is scoped to this page's URL.
                if (withToken) setCookie(url, "token", user.accessToken)
            }
            settings.javaScriptEnabled = true
            // Page script reaches the bridge as window.androidProxy, for example
            // androidProxy.exitOfBindApp().
            addJavascriptInterface(AndroidProxy(), "androidProxy")
            settings.setAppCacheEnabled(true)
            settings.domStorageEnabled = true
            loadUrl(url)
        }
    }

    private inner class AndroidProxy {

        @JavascriptInterface
        fun exitOfBindApp() {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key while history exists. Otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private class MyWebViewClient : WebViewClient() {
        private val cm: CookieManager = CookieManager.getInstance().apply {
            setAcceptCookie(true)
        }

        fun setCookie(url: String, name: String, value: String) {
            // Percent-encoding keeps ';' or '=' in the token from splitting the cookie string, so
            // "a b" becomes "a%20b".
            Uri.encode(value).let { cookieValue ->
                cm.setCookie(url, "$name=$cookieValue")

                // API 21+ persists cookies with flush, while older versions need
                // CookieSyncManager.sync.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cm.flush()
                } else {
                    CookieSyncManager.getInstance().sync()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, page: WebPage) {
            if (page.url.run { !startsWith("https://") && !startsWith("http://") }) {
                Toast.makeText(context, "url should start with 'http://' or 'https://'", Toast.LENGTH_SHORT).show()
            } else {
                XIntent.startActivity(context, WebPageActivity::class.java, page)
            }
        }

        fun start(context: Context, title: String?, url: String) {
            start(context, WebPage(title, url))
        }

        fun start(context: Context, title: View, url: String) {
            start(context, WebPage(title.getText(), url))
        }

        /**
         * A title view that is not a TextView yields "", which onCreate treats as empty and hides
         * the toolbar.
         */
        private fun View.getText(): String {
            return if (this is TextView) text.toString() else ""
        }
    }

    @Subscribe
    fun onGetResult(result:ScanResult){
        // A scanned address may be any site, so it gets no token.
        start(context, WebPage("DEMO", result.content, false))
        // This runs even when start rejected the scanned content as a non-http URL, so the screen
        // closes either way.
        finish()
    }
}

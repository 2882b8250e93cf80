/*
 * Drives the app under Robolectric against the test backend that `AppRun.backend()` starts. It
 * logs in, taps menu entries and checks the `WebPageActivity` each one opens. For each page,
 * `page` checks the title view, the URL last loaded into its `WebView`, and the cookie stored for
 * that URL. JUnit builds a new instance for each test, so each test gets its own backend, and
 * `stop` shuts it down afterwards.
 */
package com.ellalin.ect.activity.user

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.QrscanActivity
import com.ellalin.ect.activity.order.CreateOrderActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.tap
import com.huawei.hms.hmsscankit.RemoteView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val backend = AppRun.backend()
    private val h5 = "http://apk.api-server.example:10002#/"

    @After
    fun stop() = backend.stop()

    /** The page shown, with its title and the login token's cookie (none for a scanned address). */
    private fun page(title: String, url: String, token: Boolean = true): WebPageActivity {
        val page = AppRun.next(WebPageActivity::class.java)
        assertEquals(title, page.findViewById<android.widget.TextView>(R.id.textViewTitle).text)
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The cookie must be the URL-encoded token, e.g. a token `Bearer abc` must appear as
        // `token=Bearer%20abc`. With `token` false the URL must have no cookie at all, so
        // `getCookie` must give null.
        assertEquals(if (token) "token=" + Uri.encode(User.it.accessToken) else null, CookieManager.getInstance().getCookie(url))
        return page
    }

    /** Rules, order query and the H5 order forms (on the test server's H5 host), each page's bridge answering. */
    @Test
    fun menuPagesOpenWithTheTokenAndTheirBridgeAnswers() {
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("规章制度") }
        // The token the app holds, without its `Bearer ` prefix, must be one the backend issued at
        // login.
        assertTrue(User.it.accessToken.removePrefix("Bearer ") in backend.state.tokens)
        AppRun.tap(main, "规章制度")
        val rules = page("规则制度", "http://doc.corp.example/docs/gzzd/gzzd-1bvs0u2naaqmp")
        // The object the page's script reaches as `androidProxy` is fetched from the `WebView`,
        // and its `exitOfBindApp` is invoked by reflection as the script would call it.
        // `isAccessible` lets the call through even if the method is not public.
        val bridge = shadowOf(rules.findViewById<WebView>(R.id.webView)).getJavascriptInterface("androidProxy")
        bridge.javaClass.getDeclaredMethod("exitOfBindApp").apply { isAccessible = true }.invoke(bridge)
        // Calling the bridge must finish the rules page.
        assertTrue(rules.isFinishing)
        AppRun.tap(main, "报单查询")
        page("报单查询", "${h5}customsQuery?os=app&showTitle=false")
        AppRun.tap(main, "报单")
        val create = AppRun.next(CreateOrderActivity::class.java)
        // The three entries of the order screen are tapped in turn, each checked against its own
        // route on the H5 base.
        mapOf("新装下单" to "installOrderList", "维修下单" to "repairOrderList", "订单补录" to "orderNewUpdate").forEach { (title, cate) ->
            AppRun.tap(create, title)
            page(title, "$h5$cate?os=app&showTitle=false")
        }
    }

    /** A code scanned while a page is open opens the scanned address in its place, without the token. */
    @Test
    fun aScanOpensTheScannedPageInPlaceOfTheOpenOne() {
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("报单查询") }
        AppRun.tap(main, "报单查询")
        val open = AppRun.next(WebPageActivity::class.java)
        // The scanner view is given the text it will report before the scan screen is started from
        // the open page.
        RemoteView.setScannedText("http://h5.corp.example/form?id=7")
        QrscanActivity.start(open)
        AppRun.next(QrscanActivity::class.java)
        // The scanned address opens with the title `DEMO` and carries no token cookie.
        page("DEMO", "http://h5.corp.example/form?id=7", token = false)
        // The page that was open is finished, so the scanned page takes its place.
        assertTrue(open.isFinishing)
    }
}

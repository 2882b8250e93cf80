/*
 * Logs in against the test backend, opens 收款账号 from the home menu and waits until the QR image on
 * the next screen is bound to the account's picture URL on that backend.
 */
package com.ellalin.ect.activity.other

import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrcodeMoneyTest {
    @Test
    fun paymentQrCodeShowsTheAccountsPicture() = AppRun.withBackend { backend ->
        val picture = "${backend.url}/image/qrcode/wechat.png"
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("收款账号") }
        AppRun.tap(main, "收款账号")
        val qr = AppRun.next(QrcodeMoneyActivity::class.java).findViewById<SimpleDraweeView>(R.id.imgQrcode)
        // The comma after the URI in the match stops a longer URI that only starts with the
        // picture's URL from passing.
        AppRun.waitUntil("the picture") { qr.controller.toString().contains("uri=$picture,") }
    }
}

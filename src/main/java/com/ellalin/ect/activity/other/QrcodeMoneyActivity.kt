/*
 * Shows a single QR code image. On create it fetches the QR code data from the api, turns the
 * first entry's value into an image url and loads it into the image view at the image's own aspect
 * ratio.
 */
package com.ellalin.ect.activity.other

import android.os.Bundle

import com.garrolia.retrofitrxutil.subscribeX
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.net.imageUrl

class QrcodeMoneyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_money)

        api.fetchQrcodeMoney().subscribeX(context) {
            // An empty data list returns early and leaves the view without an image.
            val u = it.data.firstOrNull()?.value ?: return@subscribeX
            findViewById<SimpleDraweeView>(R.id.imgQrcode).fitAspectRatio(u.imageUrl())
        }
    }
}

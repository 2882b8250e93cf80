/*
 * Offers three order-entry links. Each TextView click opens WebPageActivity on a URL from the
 * app-wide ApiUtil, for install, fix and supplement orders.
 */
package com.ellalin.ect.activity.order

import android.os.Bundle
import android.widget.TextView
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.net.ApiUtil

class CreateOrderActivity : BaseActivity() {
    lateinit var apiUtil: ApiUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_order)
        // apiUtil is assigned here before the listeners are set, and the listeners read it only
        // when clicked.
        apiUtil = App.getInstance(context).apiUtil
        // The clicked view goes to WebPageActivity.start along with the URL.
        findViewById<TextView>(R.id.createOrderToInstall).setOnClickListener { WebPageActivity.start(this, it, apiUtil.getUrlOfCreateInstallOrder()) }
        findViewById<TextView>(R.id.createOrderToFix).setOnClickListener { WebPageActivity.start(this, it, apiUtil.getUrlOfCreateFixOrder()) }
        findViewById<TextView>(R.id.orderSupplement).setOnClickListener { WebPageActivity.start(this, it, apiUtil.getUrlOfOrderSupplement()) }
    }
}

package com.ellalin.ect.activity.user

import java.io.Serializable

/** withToken: the login token goes with the page as a cookie, only for the app's own pages. */
data class WebPage(val title: String?, val url: String, val withToken: Boolean = true) : Serializable

package com.ellalin.ect.activity.user

import java.io.Serializable

data class WebPage(val title: String?, val url: String) : Serializable

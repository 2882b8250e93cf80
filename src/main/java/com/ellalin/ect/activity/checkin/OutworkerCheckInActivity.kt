package com.ellalin.ect.activity.checkin

import android.view.View
import com.garrolia.xintent.XCommon
import com.ellalin.ect.R

fun showCorporateInfo(infoLayout: View, corpName: String, type: String?, mobile: String?) {
    XCommon.setText(infoLayout, R.id.name, corpName)
    XCommon.setText(infoLayout, R.id.type, type)
    // A null mobile is shown as blank text.
    XCommon.setText(infoLayout, R.id.owner_mobile, mobile ?: "")
}

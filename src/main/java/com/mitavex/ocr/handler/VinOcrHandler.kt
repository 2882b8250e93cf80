/*
 * Opens the VIN camera screen and turns its result into JSON for the callback. start launches the
 * screen through BaseResultHandler, and handleResult maps the outcome it is handed. The callback
 * gets {"VIN_NUM": trimmed VIN} on success, or null when the result was not OK or the extra or its
 * characters are missing.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import com.mitavex.ocr.activity.VinCameraActivity
import com.ym.android.vo.vin.VinInfo
import java.nio.charset.Charset
import org.json.JSONObject

class VinOcrHandler(
    activity: Activity,
    private val callback: (JSONObject?) -> Unit
) : BaseResultHandler(activity) {

    override fun start() {
        super.start()
        startActivityForResult(VinCameraActivity::class)
    }

    override fun handleResult(isOK: Boolean, data: Intent?) {
        // The camera hands a VinInfo under "VIN_INFO"; the VIN is its GBK text.
        val vin = if (isOK) (data?.getSerializableExtra("VIN_INFO") as? VinInfo)?.charInfo?.let { String(it, Charset.forName("gbk")) } else null
        if (vin != null) {
            val jsonObject = JSONObject()
            jsonObject.put("VIN_NUM", vin.trim())
            callback.invoke(jsonObject)
        } else {
            callback.invoke(null)
        }
    }
}

package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import com.mitavex.ocr.activity.VinCameraActivity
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
        // The camera hands the VIN as text under "VIN_INFO".
        val vin = if (isOK) data?.getSerializableExtra("VIN_INFO") as? String else null
        if (vin != null) {
            val jsonObject = JSONObject()
            jsonObject.put("VIN_NUM", vin.trim())
            callback.invoke(jsonObject)
        } else {
            callback.invoke(null)
        }
    }
}

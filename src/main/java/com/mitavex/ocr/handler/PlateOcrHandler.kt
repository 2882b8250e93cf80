/*
 * Opens the plate camera screen and turns its result into JSON for the callback. start launches
 * the screen through BaseResultHandler, and handleResult maps the outcome it is handed. The
 * callback gets {"PLATE_NUM": trimmed plate} on success, or null when the result was not OK or the
 * extra or its characters are missing.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import com.mitavex.ocr.activity.PlateCameraActivity
import com.ym.cc.plate.vo.PlateInfo
import java.nio.charset.Charset
import org.json.JSONObject

class PlateOcrHandler(
    activity: Activity,
    private val callback: (JSONObject?) -> Unit
) : BaseResultHandler(activity) {

    override fun start() {
        super.start()
        startActivityForResult(PlateCameraActivity::class)
    }

    override fun handleResult(isOK: Boolean, data: Intent?) {
        // The camera hands a PlateInfo under "PLATE_INFO"; the plate number is its GBK text.
        val plate = if (isOK) (data?.getSerializableExtra("PLATE_INFO") as? PlateInfo)?.charInfo?.let { String(it, Charset.forName("gbk")) } else null
        if (plate != null) {
            val jsonObject = JSONObject()
            jsonObject.put("PLATE_NUM", plate.trim())
            callback.invoke(jsonObject)
        } else {
            callback.invoke(null)
        }
    }
}

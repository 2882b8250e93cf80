/*
 * Reads an ID card and reports its fields plus the card image as Base64 in a JSON object, or null
 * on cancel or failure. The instance path opens the ID camera screen and parses the GBK-encoded
 * JSON it returns. The companion path runs the recognition engine over an image file on a
 * background thread and posts the callback to the UI thread. Both paths fill ID_TYPE. They add the
 * name, number, address, folk, birth, sex and FRONT_IMG keys when the type equals TAG_FRONT, and
 * the issue, validity and BACK_IMG keys otherwise.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import com.yunmai.android.engine.OcrEngine
import com.yunmai.cc.idcard.vo.IdCardInfo
import com.mitavex.ocr.activity.IdCameraActivity
import com.mitavex.ocr.util.FileUtils
import java.io.File
import java.nio.charset.Charset
import org.json.JSONObject

class IdCardOcrHandler(
    activity: Activity,
    private val callback: (JSONObject?) -> Unit
) : BaseResultHandler(activity) {

    override fun start() {
        super.start()
        startActivityForResult(IdCameraActivity::class)
    }

    override fun handleResult(isOK: Boolean, data: Intent?) {
        if (isOK) {
            // data!! throws if an OK result carries no intent, and the ID_INFO extra must hold an
            // IdCardInfo.
            val idInfo: IdCardInfo = data!!.getSerializableExtra("ID_INFO") as IdCardInfo
            // Each field in this JSON is an object whose text sits under "value", and
            // getValueFromObject reads it.
            val info = String(idInfo.charInfo, Charset.forName("gbk")).trim()
            val charInfo = JSONObject(info)
            val resJsonObject = JSONObject()
            // Any Type other than TAG_FRONT, including null, is treated as the back side.
            val cardType = getValueFromObject(charInfo, "Type")
            val imgPath = idInfo.imgPath
            // Read and encoded before branching because both sides include the image.
            val imageBase64 = FileUtils.getImageBase64(File(imgPath))

            resJsonObject.put("ID_TYPE", cardType)
            if (cardType == TAG_FRONT) {
                val name = getValueFromObject(charInfo, "Name")
                val num = getValueFromObject(charInfo, "Num")
                val address = getValueFromObject(charInfo, "Addr")
                val folk = getValueFromObject(charInfo, "Folk")
                val birt = getValueFromObject(charInfo, "Birt")
                val sex = getValueFromObject(charInfo, "Sex")

                // JSONObject.put with a null value removes the key, so fields the card lacks are
                // absent from the output rather than null.
                resJsonObject.put("ID_NAME", name)
                resJsonObject.put("ID_NUM", num)
                resJsonObject.put("ID_ADDRESS", address)
                resJsonObject.put("ID_FOLK", folk)
                resJsonObject.put("ID_BIRT", birt)
                resJsonObject.put("ID_SEX", sex)
                resJsonObject.put("FRONT_IMG", imageBase64)
            } else {
                val issue = getValueFromObject(charInfo, "Issue")
                val valid = getValueFromObject(charInfo, "Valid")

                resJsonObject.put("ID_ISSUE", issue)
                resJsonObject.put("ID_VALID", valid)
                resJsonObject.put("BACK_IMG", imageBase64)
            }

            callback.invoke(resJsonObject)
        } else {
            callback.invoke(null)
        }
    }

    /**
     * Returns null when the field is missing or is not an object. getString throws JSONException
     * if the object has no "value".
     */
    private fun getValueFromObject(idCharInfo: JSONObject, name: String): String? {
        val job = idCharInfo.optJSONObject(name)
        return job?.getString("value")
    }

    companion object {
        fun handleResult(
            activity: Activity,
            imgPath: String?, callback: (JSONObject?) -> Unit
        ) {
            // An empty or null path reports null at once on the caller's thread, without starting
            // a thread.
            if (imgPath == null || imgPath.isEmpty()) {
                callback.invoke(null)
                return
            }

            // Recognition and Base64 encoding run off the UI thread, and each outcome is posted
            // back through runOnUiThread.
            Thread {
                val recogResult = OcrEngine().recognize(activity, imgPath, "", "")
                //识别成功走这里
                if (recogResult.recogStatus == 1) {
                    val imageBase64 = FileUtils.getImageBase64(File(imgPath))
                    val jsonObject = JSONObject()
                    jsonObject.put("ID_TYPE", recogResult.type)
                    if (recogResult.type == TAG_FRONT) {
                        jsonObject.put("ID_NAME", recogResult.name)
                        jsonObject.put("ID_NUM", recogResult.cardNo)
                        jsonObject.put("ID_ADDRESS", recogResult.address)
                        jsonObject.put("ID_FOLK", recogResult.ethnicity)
                        jsonObject.put("ID_BIRT", recogResult.birth)
                        jsonObject.put("ID_SEX", recogResult.sex)
                        jsonObject.put("FRONT_IMG", imageBase64)
                    } else {
                        jsonObject.put("ID_ISSUE", recogResult.authority)
                        jsonObject.put("ID_VALID", recogResult.period)
                        jsonObject.put("BACK_IMG", imageBase64)
                    }
                    activity.runOnUiThread {
                        callback.invoke(jsonObject)
                    }
                } else {
                    activity.runOnUiThread {
                        callback.invoke(null)
                    }
                }
            }.start()
        }

        /**
         * Compared against both the parsed Type and recogResult.type to choose the front-side
         * keys.
         */
        private const val TAG_FRONT = "正面"
    }
}

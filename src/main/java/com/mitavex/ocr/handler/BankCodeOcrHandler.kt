/*
 * Reads a bank card number and reports it to the callback as a JSON object under BANK_NUM. It
 * reports null when the scan is cancelled or no image path is given. An instance registers with
 * the hosting activity, opens the card camera screen, and decodes the card info carried in the
 * returned intent. The companion function instead recognizes an existing image file directly.
 */
package com.mitavex.ocr.handler

import android.app.Activity
import android.content.Intent
import com.yunmai.cc.bank.card.controler.OcrManager
import com.yunmai.cc.bank.card.vo.BankCardInfo
import com.mitavex.ocr.activity.BankCardCameraActivity
import java.nio.charset.Charset
import org.json.JSONObject

class BankCodeOcrHandler(
    activity: Activity,
    private val callback: (JSONObject?) -> Unit
) : BaseResultHandler(activity) {

    override fun start() {
        super.start()
        startActivityForResult(BankCardCameraActivity::class)
    }

    override fun handleResult(isOK: Boolean, data: Intent?) {
        if (isOK) {
            // If an OK result has no intent, the cast of null to the non-null BankCardInfo throws.
            val bankCardInfo = data?.getSerializableExtra("BANKCARD_INFO") as BankCardInfo
            // binInfo holds GBK-encoded JSON text. trim drops surrounding whitespace and control
            // characters so that JSONObject can parse it.
            val binInfo = String(bankCardInfo.binInfo, Charset.forName("gbk")).trim()
            // optString returns an empty string when Num is missing, so BANK_NUM is then empty
            // rather than absent.
            val bankCardNo = JSONObject(binInfo).optString("Num")

            val jsonObject = JSONObject()
            jsonObject.put("BANK_NUM", bankCardNo)
            callback.invoke(jsonObject)
        } else {
            callback.invoke(null)
        }
    }

    companion object {

        fun handleResult(activity: Activity, imgPath: String?, callback: (JSONObject?) -> Unit) {
            if (imgPath.isNullOrEmpty()) {
                callback.invoke(null)
                return
            }

            val ocrManager = OcrManager(activity)
            // Recognition runs on the caller's thread, so the callback fires before this function
            // returns.
            val ocrResult = ocrManager.recognBC(imgPath, "")
            val jsonObject = JSONObject()
            jsonObject.put("BANK_NUM", ocrResult.num)
            callback.invoke(jsonObject)
        }
    }

}

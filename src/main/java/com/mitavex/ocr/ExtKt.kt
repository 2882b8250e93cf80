/*
 * Registers JavaScript-callable handlers on a WVJBWebView for toasts, phone dialing and OCR of
 * plates, VINs, bank cards and ID cards. Each OCR handler starts a capture or image-pick flow and
 * sends its result back to the page through the bridge callback. The host Activity is found by
 * unwrapping the view's context, so that lookup must succeed before any handler is registered.
 */
package com.mitavex.ocr

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.mitavex.ocr.handler.BankCodeOcrHandler
import com.mitavex.ocr.handler.IdCardOcrHandler
import com.mitavex.ocr.handler.PickFileHandler
import com.mitavex.ocr.handler.PlateOcrHandler
import com.mitavex.ocr.handler.VinOcrHandler
import com.mitavex.ocr.interfaces.JsHandler
import com.mitavex.ocr.interfaces.JsHandlerJsonObject
import com.mitavex.ocr.util.ViewUtils
import org.json.JSONObject
import wendu.webviewjavascriptbridge.WVJBWebView

fun WVJBWebView.loadOcrHandlers() {
    // The non-null assertion throws if the view's context chain holds no Activity.
    val activity = context.getActivity()!!
    registerHandler("showToast", object : JsHandler<String> {
        override fun handler(data: String?, callback: WVJBWebView.WVJBResponseCallback<Any>) {
            // A null payload shows the literal text "null".
            activity.showToastLongOnBottom(data ?: "null")
        }
    })

    registerHandler("callPhone", object : JsHandlerJsonObject {
        override fun handler(
            jsonObject: JSONObject,
            callback: WVJBWebView.WVJBResponseCallback<Any>
        ) {
            val phone = jsonObject.optString("phone")
            // optString yields an empty string when "phone" is absent, so nothing happens then;
            // ACTION_DIAL only opens the dialer and does not place the call.
            if (phone.isNotEmpty())
                context.startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:$phone")
                    )
                )
        }

    })

    registerHandler("plateOCR", object : JsHandler<Any> {
        override fun handler(data: Any?, callback: WVJBWebView.WVJBResponseCallback<Any>) {
            PlateOcrHandler(activity) {
                callback.onResult(it)
            }.start()
        }
    })

    registerHandler("vinOCR", object : JsHandler<Any> {
        override fun handler(data: Any?, callback: WVJBWebView.WVJBResponseCallback<Any>) {
            VinOcrHandler(activity) {
                callback.onResult(it)
            }.start()
        }
    })

    registerHandler("bankCodeOCR", object : JsHandler<String> {
        override fun handler(data: String?, callback: WVJBWebView.WVJBResponseCallback<Any>) {
            // "album" picks an image and passes it to the static result parser, while "scan"
            // starts the capture flow; any other value, including null, does nothing and never
            // calls the callback.
            when (data) {
                "album" -> {
                    PickFileHandler(activity, "image/*") {
                        BankCodeOcrHandler.handleResult(activity, it, {
                            callback.onResult(it)
                        })
                    }.start()
                }
                "scan" -> {
                    BankCodeOcrHandler(activity) {
                        callback.onResult(it)
                    }.start()
                }
            }
        }
    })

    registerHandler("idCardOCR", object : JsHandler<String> {
        override fun handler(data: String?, callback: WVJBWebView.WVJBResponseCallback<Any>) {
            // The same "album" or "scan" split applies here, with the ID card parser.
            when (data) {
                "album" -> {
                    PickFileHandler(activity, "image/*") {
                        IdCardOcrHandler.handleResult(activity, it, {
                            callback.onResult(it)
                        })
                    }.start()
                }
                "scan" -> {
                    IdCardOcrHandler(activity) {
                        callback.onResult(it)
                    }.start()
                }
            }
        }
    })
}

fun Context.showToastLongOnBottom(msg: String) {
    ViewUtils.showToastLongOnBottom(this, msg)
}

/**
 * An Activity returns itself and a ContextWrapper recurses into its base context; any other
 * context ends the chain with null.
 */
tailrec fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}

/**
 * The icon starts as flash_on, and the null tag counts as off.
 */
fun ImageView.initToggleFlash(callback: (isFlash: Boolean) -> Unit) {
    setImageResource(R.mipmap.flash_on)
    setOnClickListener {
        // The view's tag holds the current flash state
        val isFlash = !(it?.tag == true)
        it.tag = isFlash
        setImageResource(if (isFlash) R.mipmap.flash_off else R.mipmap.flash_on)
        callback(isFlash)
    }
}

package com.ellalin.ect.net

import android.app.Activity
import android.app.Dialog
import com.garrolia.retrofitrxutil.IError
import com.garrolia.retrofitrxutil.IErrorHandler
import com.garrolia.retrofitrxutil.IResponseStatus
import com.google.gson.JsonParseException
import com.ellalin.ect.App
import com.ellalin.ect.net.data.BaseStatusResponse
import com.ellalin.ect.net.data.StatusResponse3
import retrofit2.HttpException
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException

/**
 * Turns request failures into messages and shows them in an error dialog. A 401 means the token is
 * no longer accepted: the user is logged out once the dialog closes.
 */
class MyNetErrorHandler : IErrorHandler {
    private var currentDialog: WeakReference<Dialog>? = null
    private var currentActivity: WeakReference<Activity>? = null
    private var currentMessage = ""

    override fun parseError(e: Throwable): IResponseStatus = when (e) {
        // A ThrowableBZ carries the server's own failure.
        is IResponseStatus -> e
        is HttpException -> HttpStatus(e.code(), readErrorBody(e))
        is SocketTimeoutException -> localError("网络连接超时，请稍后重试")
        is IOException -> localError("网络连接失败，请检查网络")
        is JsonParseException -> localError("数据解析错误")
        else -> localError(e.message ?: e.javaClass.simpleName)
    }

    private fun localError(message: String) = StatusResponse3().apply { setMessage(message) }

    /**
     * The failure body is either the app's envelope (msg) or an OAuth one (error_description, error).
     */
    private fun readErrorBody(e: HttpException): String {
        val body = try {
            e.response()?.errorBody()?.string()
        } catch (x: IOException) {
            null
        }
        val parsed = try {
            ApiUtil.gson.fromJson(body, ErrorBody::class.java)
        } catch (x: JsonParseException) {
            null
        }
        val message = parsed?.run { msg ?: error_description ?: error } ?: "${BaseStatusResponse.SERVER_ERROR}(${e.code()})"
        return BaseStatusResponse.getShowMessage(message, e.code())
    }

    override fun onActivityError(activity: Activity, error: IError) {
        if (activity.isFinishing) return
        val message = error.message ?: BaseStatusResponse.SERVER_ERROR
        val dialog = App.helper.showDialogError(activity, message)
        if (error.httpCode() == 401) {
            dialog.setOnDismissListener { App.onLogout(activity, true) }
        }
        // A 401 dialog logs out when it closes, so it is not replaced by a retry.
        currentDialog = if (error.httpCode() == 401) null else WeakReference(dialog)
        currentActivity = WeakReference(activity)
        currentMessage = message
    }

    /**
     * Replaces the error dialog last shown, if it is still open and not a 401 one, with one that
     * offers to try again.
     */
    fun addRetryToCurrentDialog(retry: () -> Unit) {
        val dialog = currentDialog?.get() ?: return
        val activity = currentActivity?.get() ?: return
        if (!dialog.isShowing || activity.isFinishing) return
        dialog.dismiss()
        currentDialog = WeakReference(App.helper.showDefaultConfirmDialog(activity, null, currentMessage, "重试", "取消") {
            if (it) retry()
        })
    }

    private class ErrorBody {
        var msg: String? = null
        var error: String? = null
        var error_description: String? = null
    }

    private class HttpStatus(private val http: Int, private val text: String) : IResponseStatus {
        override fun isSuccess() = false
        override fun getCode() = IResponseStatus.LOCAL_ERROR
        override fun httpCode() = http
        override fun getMessage() = text
    }
}

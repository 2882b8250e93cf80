/*
 * Extends Helper with app-level UI helpers: Chinese weekday names, typed tip dialogs, a confirm
 * dialog, runtime permission checks, dialer launch and child click wiring. Progress dialogs are
 * shown through the Activity extension functions, and only for Activity contexts.
 */
package com.ellalin.ect.util

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.garrolia.retrofitrxutil.dismissProgress
import com.garrolia.retrofitrxutil.showProgress
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.implement.Helper
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.data.base.TipType
import java.util.Calendar

class XHelper(application: Application, themeDialog: Int, debug: Boolean) :
    Helper(application, themeDialog, debug) {

    /**
     * 获取中文星期
     */
    fun getWeekName(calendar: Calendar): String {
        // Any day not matched below, which is only SUNDAY, falls to the else branch and returns
        // "天".
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "一"
            Calendar.TUESDAY -> "二"
            Calendar.WEDNESDAY -> "三"
            Calendar.THURSDAY -> "四"
            Calendar.FRIDAY -> "五"
            Calendar.SATURDAY -> "六"
            else -> "天"
        }
    }

    /**
     * This and the next two functions differ only in the TipType, which selects the icon shown by
     * showDialogWithType.
     */
    fun showDialogOk(
        context: Context,
        message: String = "操作成功",
        canceledOnTouchOutside: Boolean = true
    ) = showDialogWithType(context, message, TipType.OK, canceledOnTouchOutside)

    fun showDialogWarning(
        context: Context,
        message: String,
        canceledOnTouchOutside: Boolean = true
    ) = showDialogWithType(context, message, TipType.WARNING, canceledOnTouchOutside)

    fun showDialogError(
        context: Context,
        message: String,
        canceledOnTouchOutside: Boolean = true
    ) = showDialogWithType(context, message, TipType.ERROR, canceledOnTouchOutside)

    private fun showDialogWithType(
        context: Context,
        message: String,
        type: TipType,
        canceledOnTouchOutside: Boolean
    ): Dialog {
        val dialog = showDialog(context, R.layout.default_tip_with_type_dialog, canceledOnTouchOutside)
        // The icon comes from the TipType, and the message from the caller.
        XCommon.setImage(dialog, R.id.imageViewTipType, type.icon)
        XCommon.setText(dialog, R.id.textViewMessage, message)
        return dialog
    }

    /**
     * 从父节点删除View
     * @param view 要删除的View
     */
    fun removeViewFromParent(view: View) {
        (view.parent as? ViewGroup)?.run { removeView(view) }
    }


    /**
     * 是否具有拍照权限
     */
    fun hasPeekImagePermission(activity: Activity) =
        checkAndRequestPermission(activity, true, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // READ_EXTERNAL_STORAGE was added in API 16, so it is only requested from that level
            // onward.
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }, "获取图片权限已关闭，请手动开启")


    /**
     * 检测并申请权限
     */
    private fun checkAndRequestPermission(
        activity: Activity,
        forceRequest: Boolean,
        permissions: Array<String>,
        failedMessage: String
    ): Boolean {
        // When any permission is missing, this returns false at once. The request result arrives
        // later in the activity's onRequestPermissionsResult with request code 10001, so the
        // caller has to check again after that.
        if (!XCommon.checkSelfPermission(activity, permissions)) {
            // hasPeekImagePermission passes forceRequest as true, so it always requests and never
            // shows the toast.
            if (forceRequest || shouldShowRequestPermissionRationale(activity, permissions)) {
                ActivityCompat.requestPermissions(activity, permissions, 10001)
            } else {
                Toast.makeText(activity, failedMessage, Toast.LENGTH_LONG).show()
            }
            return false
        }
        return true
    }

    private fun shouldShowRequestPermissionRationale(
        activity: Activity,
        permissions: Array<out String>?
    ): Boolean {
        // Returns true as soon as any permission needs a rationale. A null or empty array gives
        // false.
        permissions?.forEach {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                return true
            }
        }
        return false

    }

    fun setOnClickListenerForKids(vg: ViewGroup, onClickListener: (View) -> Unit) {
        val childCount = vg.childCount
        if (childCount > 0) {
            // Only direct children are wired, not nested descendants. Each child's existing click
            // listener is replaced.
            for (i in 0 until childCount) {
                val child = vg.getChildAt(i)
                child.setOnClickListener {
                    // The clicked child itself is passed to the callback, so one handler can tell
                    // the children apart.
                    onClickListener.invoke(it)
                }
            }
        }
    }

    fun showDefaultConfirmDialog(
        context: Context,
        title: String?,
        msg: String,
        commit: String,
        cancel: String,
        callback: (Boolean) -> Unit
    ): Dialog {
        val dialog = showDialog(context, R.layout.default_confirm_dialog_with_title)
        // The title view is hidden when title is null.
        XCommon.setText(dialog, R.id.textViewTitle, title).show(title != null)
        XCommon.setText(dialog, R.id.textViewMessage, msg)
        XCommon.setText(dialog, R.id.buttonCancel, cancel).setOnClickListener {
            // The buttons call dismiss, not cancel, so the cancel listener below does not fire for
            // them. The callback therefore runs once per button tap.
            dialog.dismiss()
            callback(false)
        }
        XCommon.setText(dialog, R.id.buttonCommit, commit).setOnClickListener {
            dialog.dismiss()
            callback(true)
        }
        dialog.setOnCancelListener {
            // Back or outside-touch cancellation reports false, the same as the cancel button.
            callback(false)
        }
        return dialog
    }

    fun startCall(context: Context, tel: String) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
        context.startActivity(intent)
    }

    override fun showProgressDialog(context: Context): Dialog? {
        // For a non-Activity context, no progress dialog is shown and null is returned.
        if (context is Activity) {
            return context.showProgress()
        }
        return null
    }

    override fun dismissProgressDialog(context: Context) {
        // For a non-Activity context, this does nothing, matching showProgressDialog.
        if (context is Activity) {
            context.dismissProgress(false)
        }
    }
}

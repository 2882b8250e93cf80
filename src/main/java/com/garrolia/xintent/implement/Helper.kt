package com.garrolia.xintent.implement

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.garrolia.R
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.adapter.IPopMenuAdapter
import com.garrolia.xintent.data.DefaultInputSetting
import com.garrolia.xintent.showInputMethod
import com.google.gson.Gson
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.WeakHashMap

/**
 * Dialogs, progress and small view helpers of an application. Dialogs use the theme themeDialog.
 */
open class Helper(val application: Application, val themeDialog: Int, val debug: Boolean) {

    private val progressDialogs = WeakHashMap<Context, Dialog>()

    /**
     * Shows a dialog with the layout at full width. A finishing Activity gets a dialog that is
     * never shown.
     */
    fun showDialog(context: Context, layoutId: Int, canceledOnTouchOutside: Boolean = true): Dialog {
        val dialog = Dialog(context, themeDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutId)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        if (context is Activity && context.isFinishing) return dialog
        dialog.show()
        dialog.window?.apply {
            attributes = attributes.apply { width = WindowManager.LayoutParams.MATCH_PARENT }
        }
        return dialog
    }

    /**
     * A tip with the message and one button that closes it.
     */
    fun showDialog(context: Context, message: String): Dialog {
        val dialog = showDialog(context, R.layout.xintent_default_tip_dialog)
        XCommon.setText(dialog, R.id.textViewMessage, message)
        dialog.findViewById<View>(R.id.buttonCommit).setOnClickListener { dialog.dismiss() }
        return dialog
    }

    /**
     * callback gets true for commit, false for cancel, back or a touch outside.
     */
    fun showDefaultConfirmDialog(
        context: Context,
        msg: String?,
        commit: String,
        cancel: String,
        canceledOnTouchOutside: Boolean = true,
        callback: (Boolean) -> Unit
    ): Dialog {
        val dialog = showDialog(context, R.layout.xintent_default_confirm_dialog, canceledOnTouchOutside)
        XCommon.setText(dialog, R.id.textViewMessage, msg)
        XCommon.setText(dialog, R.id.buttonCancel, cancel).setOnClickListener {
            dialog.dismiss()
            callback(false)
        }
        XCommon.setText(dialog, R.id.buttonCommit, commit).setOnClickListener {
            dialog.dismiss()
            callback(true)
        }
        dialog.setOnCancelListener { callback(false) }
        return dialog
    }

    /**
     * callback gets the text on commit. An empty text is not committed unless the setting allows
     * it; the hint is toasted instead.
     */
    fun showDefaultInputDialog(
        context: Context,
        setting: DefaultInputSetting,
        canceledOnTouchOutside: Boolean,
        callback: (String) -> Unit
    ): Dialog {
        val dialog = showDialog(context, R.layout.xintent_default_input_dialog, canceledOnTouchOutside)
        val canEmpty = setting.canEmpty
            ?: context.getString(R.string.xintent_default_input_setting_canempty).toBoolean()
        val editText = dialog.findViewById<EditText>(R.id.editText)
        editText.hint = setting.hint
        XCommon.setText(dialog, R.id.buttonCancel, context.getString(R.string.xintent_default_input_setting_buttoncancel))
            .setOnClickListener { dialog.dismiss() }
        XCommon.setText(dialog, R.id.buttonCommit, context.getString(R.string.xintent_default_input_setting_buttoncommit))
            .setOnClickListener {
                if (editText.length() == 0 && !canEmpty) {
                    Toast.makeText(context, editText.hint, Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                    callback(editText.text.toString())
                }
            }
        return dialog
    }

    /**
     * Tells that the action is done; onDone runs when the tip closes, by itself after 1.5 s when
     * autoDismiss is true.
     */
    fun showActionDone(context: Context, autoDismiss: Boolean, onDone: () -> Unit): Dialog {
        val dialog = showDialog(context, "操作成功")
        dialog.setOnDismissListener { onDone() }
        if (autoDismiss) Handler(Looper.getMainLooper()).postDelayed({ if (dialog.isShowing) dialog.dismiss() }, 1500)
        return dialog
    }

    /**
     * One progress dialog per context; it cannot be cancelled by the user.
     */
    open fun showProgressDialog(context: Context): Dialog? {
        progressDialogs[context]?.takeIf { it.isShowing }?.let { return it }
        val dialog = showDialog(context, R.layout.xintent_default_progress_dialog, false)
        dialog.setCancelable(false)
        progressDialogs[context] = dialog
        return dialog
    }

    open fun dismissProgressDialog(context: Context) {
        progressDialogs.remove(context)?.dismiss()
    }

    /**
     * A drop-down list of the adapter's items; choosing one closes it and calls onItemSelected.
     */
    fun <T> createPopMenu(anchor: View, adapter: IPopMenuAdapter<T>): PopupWindow {
        val listView = LayoutInflater.from(anchor.context).inflate(R.layout.xintent_pop_menu, null) as ListView
        val popup = PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            adapter.onItemSelected(adapter.getItemData(position), position)
        }
        return popup
    }

    /**
     * Fills the group like a ListView: existing children are rebound, missing ones added, extra
     * ones removed.
     */
    fun initGroupAsListView(parent: ViewGroup, adapter: BaseAdapter) {
        val count = adapter.count
        while (parent.childCount > count) parent.removeViewAt(count)
        for (position in 0 until count) {
            val view = parent.getChildAt(position)
            if (view != null) adapter.getView(position, view, parent)
            else parent.addView(adapter.getView(position, null, parent))
        }
    }

    /**
     * The title and the text after a full-width colon on the child at index.
     */
    fun setItemInfo(parent: ViewGroup, index: Int, title: String, text: String?) {
        (parent.getChildAt(index) as TextView).text = title + "：" + (text ?: "")
    }

    /**
     * Shows or hides (GONE) the view with that id; returns it, or null when there is none.
     */
    fun show(parent: View, resId: Int, show: Boolean): View? =
        parent.findViewById<View>(resId)?.apply { visibility = if (show) View.VISIBLE else View.GONE }

    fun setVisibility(visibility: Int, vararg views: View) = views.forEach { it.visibility = visibility }

    fun showSecondaryText(textView: TextView) =
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.xintent_default_gray_content))

    /**
     * False after toasting the hint of the first empty view.
     */
    fun isNotEmpty(vararg views: TextView): Boolean {
        val empty = views.firstOrNull { it.length() == 0 } ?: return true
        Toast.makeText(empty.context, empty.hint, Toast.LENGTH_SHORT).show()
        return false
    }

    /**
     * Shows the keyboard for view, or hides it from view (or the focused view when view is null).
     */
    fun showInputMethod(activity: Activity, view: EditText?, show: Boolean) {
        (view ?: activity.currentFocus)?.showInputMethod(show && view != null)
    }

    fun scrollToBottom(scrollView: ScrollView?) {
        scrollView?.post {
            scrollView.scrollTo(0, maxOf(0, scrollView.getChildAt(0).measuredHeight - scrollView.height))
        }
    }

    fun emptyForNull(text: String?) = text ?: ""

    /**
     * The non-empty parts joined, e.g. province, city, district and street into one address.
     */
    fun append(vararg parts: String?) = parts.filter { !it.isNullOrEmpty() }.joinToString("")

    fun objectToJson(obj: Any?): String = gson.toJson(obj)

    /**
     * Flat approximation of the distance in metres between two nearby points.
     */
    fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val lat = (lat1 - lat2) * 111712.69150641056
        val lng = (lng1 - lng2) * 102834.74258026089
        return Math.sqrt(lat * lat + lng * lng)
    }

    /**
     * Copies every non-static, non-transient field that clazz and its superclasses declare from
     * source to target (a shallow copy).
     */
    fun loadData(source: Any, target: Any, clazz: Class<*>) {
        var c: Class<*>? = clazz
        while (c != null && c != Any::class.java) {
            c.declaredFields.filter { isCopied(it) }.forEach {
                it.isAccessible = true
                it.set(target, it.get(source))
            }
            c = c.superclass
        }
    }

    private fun isCopied(field: Field) = !Modifier.isStatic(field.modifiers) &&
            !Modifier.isTransient(field.modifiers) && !field.isSynthetic

    private val gson = Gson()
}

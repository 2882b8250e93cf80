package com.garrolia.xintent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.R

/**
 * VISIBLE when show is true, else GONE. A null view is left alone.
 */
fun <T : View?> T.show(show: Boolean = true): T {
    this?.visibility = if (show) View.VISIBLE else View.GONE
    return this
}

fun <T : View?> T.gone(): T = show(false)

@JvmName("showView")
fun show(view: View?, show: Boolean = true) = view.show(show)

@JvmName("goneView")
fun gone(view: View?) = view.gone()

/**
 * VISIBLE when visible is true, else INVISIBLE (the view keeps its space).
 */
fun <T : View?> T.visible(visible: Boolean): T {
    this?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    return this
}

val View.isGone: Boolean get() = visibility == View.GONE

val View.isVisible: Boolean get() = visibility == View.VISIBLE

val ViewGroup.children: List<View> get() = List(childCount) { getChildAt(it) }

fun ViewGroup.children(): List<View> = children

/**
 * The children that are a T.
 */
@JvmName("childrenOf")
inline fun <reified T : View> ViewGroup.children(): List<T> = children.filterIsInstance<T>()

/**
 * The child at index of this view, which must be a ViewGroup.
 */
@Suppress("UNCHECKED_CAST")
operator fun <T : View> View.get(index: Int): T = (this as ViewGroup).getChildAt(index) as T

/**
 * The label of a field: the view just before it in its parent, which must be a TextView.
 */
val View.label: TextView
    get() {
        val parent = parent as ViewGroup
        return parent.getChildAt(parent.indexOfChild(this) - 1) as TextView
    }

/**
 * Toasts the hint followed by the label, e.g. "请选择" + "发货方式".
 */
fun TextView.showTipWithLabel() {
    Toast.makeText(context, (hint ?: "").toString() + label.text, Toast.LENGTH_SHORT).show()
}

/**
 * The nearest ancestor that matches; the view itself is not tested.
 */
fun View.findParent(predicate: (View) -> Boolean): View? {
    var view = parent
    while (view is View) {
        val v: View = view
        if (predicate(v)) return v
        view = v.parent
    }
    return null
}

/**
 * Adds the status bar height to the top padding, for content drawn under the status bar.
 */
fun View.paddingTopWithStatusBarHeight() {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
    setPadding(paddingLeft, paddingTop + height, paddingRight, paddingBottom)
}

fun RecyclerView.layoutManagerOfLinearV(): RecyclerView {
    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    return this
}

/**
 * A vertical LinearLayoutManager without predictive item animations, for lists whose data is
 * replaced while an animation may still run.
 */
fun RecyclerView.layoutManagerOfLinearVNotPredictive(): RecyclerView {
    layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
        override fun supportsPredictiveItemAnimations() = false
    }
    return this
}

fun RadioGroup.checkChild(index: Int = 0) = check(getChildAt(index).id)

fun RadioGroup.checkedChild(): RadioButton? =
    if (checkedRadioButtonId == View.NO_ID) null else findViewById(checkedRadioButtonId)

/**
 * Shows the soft keyboard for this view, or hides it (and drops the focus) when show is false.
 */
fun View.showInputMethod(show: Boolean = true) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (show) {
        requestFocus()
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else {
        imm.hideSoftInputFromWindow(windowToken, 0)
        clearFocus()
    }
}

/**
 * Lets the dialog take keyboard input; with an editText, that field gets the focus and the
 * keyboard shows.
 */
fun Dialog.enableInputMethod(editText: EditText? = null) {
    window?.apply {
        clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }
    editText?.requestFocus()
}

/**
 * Full width at the bottom of the screen. Call it once the dialog is shown.
 */
fun Dialog.bottomGravity(): Dialog {
    window?.apply {
        attributes = attributes.apply { width = WindowManager.LayoutParams.MATCH_PARENT }
        setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
    }
    return this
}

/**
 * Dismisses the dialog after delayMillis if it is still shown.
 */
fun Dialog.autoDismiss(delayMillis: Long): Dialog {
    Handler(Looper.getMainLooper()).postDelayed({ if (isShowing) dismiss() }, delayMillis)
    return this
}

/**
 * Shows the text cursor only while the soft keyboard is up, so a focused field does not blink
 * once the keyboard is closed. The keyboard state is kept in the decor view's tag
 * IS_KEYBOAD_SHOWN.
 */
fun smartEditCursor(activity: Activity) {
    val decorView = activity.window.decorView
    decorView.viewTreeObserver.addOnGlobalLayoutListener {
        val visible = Rect().also { decorView.getWindowVisibleDisplayFrame(it) }
        val shown = decorView.height - visible.bottom > decorView.height / 4
        if (decorView.getTag(R.id.IS_KEYBOAD_SHOWN) != shown) {
            decorView.setTag(R.id.IS_KEYBOAD_SHOWN, shown)
            (activity.currentFocus as? EditText)?.isCursorVisible = shown
        }
    }
}

package com.garrolia.xintent

import android.graphics.drawable.Drawable
import android.text.Editable
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.garrolia.R
import com.garrolia.xintent.simple.SimpleTextWatcher

/**
 * Sets the text formatted with the contentDescription as pattern, e.g. "共%d台".
 */
fun TextView.formatText(vararg args: Any?) {
    text = String.format((contentDescription ?: "%s").toString(), *args)
}

@JvmName("formatTextOf")
fun formatText(textView: TextView, vararg args: Any?) = textView.formatText(*args)

/**
 * Shows the default text of the view (its first text) when force is true, else its hint as text.
 */
fun TextView.showDefaultOrHint(force: Boolean = true) {
    val default = getTag(R.id.xintent_default_text) as CharSequence?
        ?: text.toString().also { setTag(R.id.xintent_default_text, it) }
    text = if (force) default else hint
}

/**
 * Toasts the hint and returns true. With checkEmpty, only when the text is empty (else false).
 */
fun TextView.toastHint(checkEmpty: Boolean = false): Boolean {
    if (checkEmpty && length() > 0) return false
    Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
    return true
}

fun TextView.isEmpty() = length() == 0

fun TextView.isNotEmpty() = length() > 0

fun CharSequence?.isNotEmpty() = !isNullOrEmpty()

@JvmName("isNotEmptyText")
fun isNotEmpty(text: CharSequence?) = text.isNotEmpty()

fun TextView.afterTextChanged(callback: (String) -> Unit) {
    addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) = callback(s.toString())
    })
}

/**
 * Makes the keyboard's action key a search key that calls onSearch with the text.
 */
fun EditText.actionSearch(onSearch: (String) -> Unit) {
    setSingleLine()
    imeOptions = EditorInfo.IME_ACTION_SEARCH
    setOnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearch(v.text.toString())
            true
        } else false
    }
}

fun TextView.hasDrawableRight() = compoundDrawables[2] != null || compoundDrawablesRelative[2] != null

fun TextView.setDrawableLeft(resId: Int?) = setDrawable(0, resId)

fun TextView.setDrawableTop(resId: Int?) = setDrawable(1, resId)

fun TextView.setDrawableRight(resId: Int?) = setDrawable(2, resId)

private fun TextView.setDrawable(index: Int, resId: Int?) {
    val drawables = compoundDrawables
    drawables[index] = resId?.let { ContextCompat.getDrawable(context, it) }
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3])
}

fun TextView.clearDrawables() = setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

/**
 * Hides or shows again the right drawable; the hidden one is kept in a tag.
 */
fun TextView.showDrawableRight(show: Boolean) {
    val drawables = compoundDrawables
    if (show) {
        (getTag(R.id.xintent_compound_drawables) as Drawable?)?.let { drawables[2] = it }
    } else if (drawables[2] != null) {
        setTag(R.id.xintent_compound_drawables, drawables[2])
        drawables[2] = null
    }
    setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
}

@JvmName("showDrawableRightOf")
fun showDrawableRight(textView: TextView, show: Boolean) = textView.showDrawableRight(show)

fun TextView.setTextColorRes(colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))

private const val CN_DIGITS = "零一二三四五六七八九"

/**
 * Chinese numerals up to 99, e.g. 3 -> 三, 12 -> 十二, 20 -> 二十; larger numbers stay digits.
 */
fun Int.toCn(): String = when {
    this in 0..9 -> CN_DIGITS[this].toString()
    this in 10..99 -> (if (this < 20) "" else CN_DIGITS[this / 10].toString()) + "十" +
            (if (this % 10 == 0) "" else CN_DIGITS[this % 10].toString())
    else -> toString()
}

/**
 * "" for 0, so an empty field shows the hint.
 */
fun toNotZeroString(value: Int) = if (value == 0) "" else value.toString()

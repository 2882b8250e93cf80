/*
 * Kotlin extension helpers for Android text fields, labels and dialog builders. showWithLabel,
 * tvLabel and toastHintPreEnd all expect the layout to place the describing TextView directly
 * before the control in the same parent. showAsSplitedText rewrites the text on every change and
 * uses a flag so that the change caused by its own setText is skipped.
 */
@file:JvmName("ExtKt")

package com.ellalin.ect

import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.show
import com.garrolia.xintent.simple.SimpleTextWatcher
import com.garrolia.xintent.style.SplitSpan

/**
 * 字符串是否为非空字符串
 */
fun String?.hasContent() = !TextUtils.isEmpty(this)

/**
 * 编辑框文字根据设定在间隔处添加分割符
 */
fun EditText.showAsSplitedText(parts: IntArray, split: String) {
    addTextChangedListener(object : SimpleTextWatcher() {
        // Set before setText so that the nested afterTextChanged call that setText causes returns
        // at once instead of reformatting again without end.
        var passeNext = false

        override fun afterTextChanged(editable: Editable) {
            if (passeNext) {  // 需确定间隔符已经消化完毕
                passeNext = false
                return
            }
            // Saved before setText because replacing the text moves the cursor.
            val selection = selectionStart
            passeNext = true
            setText(SplitSpan.getSpitedText(editable.toString().trim { it <= ' ' }, parts, split))
            // 去除首尾空白后文本可能变短，光标位置不能超出文本长度
            setSelection(selection.coerceAtMost(length()))
        }
    })
}

/**
 * 编辑框内容不符合正则表达式时文字显示为红色
 */
fun EditText.validateReg(reg: Regex, start: Int) {
    val red = ContextCompat.getColor(context, R.color.red)
    // Captured once at setup, so later red states always reset to the color the field had when
    // validation was attached.
    val norm = currentTextColor
    afterTextChanged { s ->
        setTextColor(when {
            // Text shorter than start is never flagged. For example, with start 3, "ab" stays in
            // the normal color even if it fails the regex.
            length() < start -> norm
            reg.matches(s.toString()) -> norm
            else -> red
        })
    }
}

/**
 * 根据符号{key}替换为对应value
 */
fun String.formatWitName(params: Map<String, String>): String {
    var result = this
    for ((key, value) in params) {
        // Example: "Hi {name}" with "name" to "Ann" gives "Hi Ann". Entries apply in map order, so
        // a value that contains another {key} may be replaced by a later entry.
        val k = "{$key}"
        if (result.contains(k)) {
            result = result.replace(k, value)
        }
    }
    return result
}

/**
 * 显示控件的同时显示描述标签
 */
fun View.showWithLabel(show: Boolean) {
    val parent = parent as ViewGroup  // 要求xml设计时控件须在标签的下一个位置
    // ViewGroup.getChildAt returns null for index -1, so a view with no previous sibling only
    // toggles itself.
    parent.getChildAt(parent.indexOfChild(this) - 1)?.show(show)
    show(show)
}

/**
 * 获取描述标签
 */
fun View.tvLabel(): TextView {
    val parent = parent as ViewGroup  // 要求xml设计时控件须在标签的下一个位置
    // Throws if there is no previous sibling or it is not a TextView.
    return parent.getChildAt(parent.indexOfChild(this) - 1) as TextView
}

/**
 * 编辑框为空时toast提示
 */
fun TextView.toastHintPreEnd(): Boolean {
    return if (length() == 0) {
        // The hint and the label text are joined by the plus operator below into a single message.
        Toast.makeText(context, hint + tvLabel().text, Toast.LENGTH_LONG).show()
        true
    } else {
        false
    }
}

/**
 * 设置输入框提示与描述标签合并为一句话
 */
operator fun CharSequence.plus(other: CharSequence): String = this.toString() + other

/**
 * Adapts the listener so the callback receives only the dialog and the button index is dropped.
 */
fun AlertDialog.Builder.setPositiveButton2(text: CharSequence, onClick: (dialog: DialogInterface)->Unit)
        = setPositiveButton(text) { d, _ -> onClick(d) }

fun AlertDialog.Builder.setNegativeButton2(text: CharSequence, onClick: (dialog: DialogInterface)->Unit)
        = setNegativeButton(text) { d, _ -> onClick(d) }

/**
 * contentDescription serves as the format template. A null param becomes an empty string, so
 * "Total: %s" shows "Total: ".
 */
fun <T: TextView> T.formatTextNoNull(param: Any?) {
    val params = if (param == null) {
        arrayOf("")
    } else {
        arrayOf(param)
    }
    text = String.format(contentDescription!!.toString(), *params)
}

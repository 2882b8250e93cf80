/*
 * Wires a counter widget in which the add and minus buttons rewrite the count text, and a text
 * watcher passes every resulting text change, typed or set, to onChanged as an integer.
 */
package com.ellalin.ect.activity.stock

import android.text.Editable
import android.view.View
import android.widget.EditText
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.showInputMethod
import com.ellalin.ect.R
import com.ellalin.ect.util.SimpleTextWatcher

class AddOrMinusCountUtil(rootView: View, var onChanged: ((Int) -> Unit)? = null) {
    val editTextCount = rootView.findViewById<EditText>(R.id.editTextCount)
    private val add = rootView.findViewById<View>(R.id.buttonAdd)
    private val minus = rootView.findViewById<View>(R.id.buttonMinus)

    init {
        add.setOnClickListener { changeCount() }
        minus.setOnClickListener { changeCount(false) }
        editTextCount.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Empty or non-numeric text, such as "abc" or an overflowing "99999999999", is
                // reported as 0.
                onChanged?.invoke(if (s.isEmpty()) 0 else s.toString().toIntOrNull() ?: 0)
            }
        })
    }

    private fun changeCount(increase: Boolean = true) {
        // An empty field becomes "1" on add or "0" on minus, without parsing.
        if (editTextCount.isEmpty()) editTextCount.setText(if (increase) "1" else "0")
        else {
            var count = editTextCount.text.toString().toIntOrNull() ?: 0
            if (increase) {
                count++
            } else {
                // Clamps at zero, so minus on "0" writes "0" again, and a typed negative such as
                // "-3" stays unchanged.
                if (count > 0) count--
            }
            editTextCount.setText(count.toString())
        }
        if (editTextCount.isNotEmpty() && editTextCount.isFocused) editTextCount.showInputMethod(false)
    }
}

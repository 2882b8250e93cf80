/*
 * Binds an IOption to a row whose root view is a CheckBox: sets its text and checked state, and
 * stores the option in the view's tag.
 */
package com.ellalin.ect.util

import android.view.View
import android.widget.CheckBox
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.util.interfaces.IOption

open class BaseOptionButtonHolder(v: View, layoutId: Int) : IHolder<IOption>(v, layoutId) {

    private val tv = itemView as CheckBox

    override fun update(data: IOption, position: Int) {
        tv.tag = data
        tv.text = data.getOptionText()
        tv.isChecked = data.isChecked
    }

}

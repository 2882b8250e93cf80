/*
 * Shows a bottom dialog with two linked wheels: picking a left item refills the right wheel with
 * that item's children. The dialog then preselects the pair from WheelView2Status, falling back to
 * the first entries. Commit hands both current items back to onSelected.
 */
package com.ellalin.ect.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrolia.xintent.bottomGravity
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.ellalin.ect.App
import com.ellalin.ect.R

fun <A : IChildren<B>, B> Context.showWheelView2Dialog(
    title: String,
    list: List<A>,
    status: WheelView2Status<A, B>
) {
    val dialog = App.helper.showDialog(this, R.layout.wheel_view2_choose_dialog)
    dialog.bottomGravity()
    val textView: TextView = dialog.findViewById(R.id.textViewTitle)
    val wheelViewLeft: WheelView = dialog.findViewById(R.id.wheelViewLeft)
    val wheelViewRight: WheelView = dialog.findViewById(R.id.wheelViewRight)
    val button: View = dialog.findViewById(R.id.buttonCommit)
    textView.text = title
    // The dialog is dismissed first, and then the current wheel items are read and passed on.
    button.setOnClickListener {
        dialog.dismiss()
        // The left wheel holds untyped items, so the item is cast back to A unchecked.
        val left = wheelViewLeft.getCurrentItem<Any?>() as A
        val right = wheelViewRight.getCurrentItem<B>()
        status.onSelected(left, right)
    }

    wheelViewLeft.setData(list)
    // Each new left selection replaces the right wheel's data with that item's children.
    wheelViewLeft.setOnWheelChangedListener(object : OnWheelChangedListener2 {
        override fun onWheelSelected(view: WheelView, position: Int) {
            view.run {
                val item = getItem<Any?>(position) as A
                wheelViewRight.setData(item.children())
            }

        }
    })
    // When no left default is given, the first item is selected.
    status.leftSelected?.run {
        wheelViewLeft.setDefaultValue(this)
    } ?: wheelViewLeft.setDefaultPosition(0)
    (wheelViewLeft.getCurrentItem<Any?>() as A).run {
        wheelViewRight.setData(this.children())
    }
    status.rightSelected?.run {
        wheelViewRight.setDefaultValue(this)
    } ?: wheelViewRight.setDefaultPosition(0)
}

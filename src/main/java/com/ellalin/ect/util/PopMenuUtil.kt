/*
 * Builds a bubble popup that lists menu items in a vertical RecyclerView. Tapping a row closes the
 * popup and passes that row's item to onSelect. While the popup is open, the activity window is
 * dimmed to 0.7 alpha, and the dismiss listener sets it back to 1.
 */
package com.ellalin.ect.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cpiz.android.bubbleview.BubbleLinearLayout
import com.cpiz.android.bubbleview.BubblePopupWindow
import com.cpiz.android.bubbleview.RelativePos
import com.ellalin.ect.R
import com.ellalin.ect.adapter.AdapterS

fun <T : IMenuItem> Activity.popWindowInTopRight(
    v: View,
    menus: Array<T>,
    onSelect: (T) -> Unit
) {
    val relativeLocation = RelativePos(4, 2)
    val padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
    // createPopWindow already dims the window, so the dimming begins even though the popup is
    // shown right after.
    createPopWindow(menus, onSelect).showArrowTo(v, relativeLocation, padding, 0)
}

fun <T : IMenuItem> Activity.createPopWindow(
    menus: Array<T>,
    onSelect: (T) -> Unit
): BubblePopupWindow {
    val contentView: View = LayoutInflater.from(this).inflate(R.layout.pop_menu2, null)
    val recycler = contentView.findViewById<RecyclerView>(R.id.recyclerView)
    recycler.layoutManager = LinearLayoutManager(this)

    val container = contentView.findViewById<View>(R.id.container) as BubbleLinearLayout
    val popWindow = BubblePopupWindow(contentView, container)
    popWindow.setCancelOnTouchOutside(true)
    // The cast expects AdapterS to leave each clicked view's tag holding its menu item of type T.
    val lsn = View.OnClickListener {
        popWindow.dismiss()
        @Suppress("UNCHECKED_CAST")
        onSelect(it.tag as T)
    }
    recycler.adapter = AdapterS(this, menus.toList(), MenuHolder::class, lsn)
    // The same attributes object is captured by the dismiss listener, which writes it back with
    // alpha set to 1.
    val lp = window.attributes
    lp.alpha = 0.7f
    window.attributes = lp
    popWindow.setOnDismissListener {
        lp.alpha = 1f
        window.attributes = lp
    }
    return popWindow
}

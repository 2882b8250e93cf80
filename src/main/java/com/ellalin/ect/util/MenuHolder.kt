/*
 * Binds one IMenuItem into a menu row with a label, a left icon and a count. The item is stored as
 * the row's tag, so the single click listener passed in can tell which item was clicked.
 */
package com.ellalin.ect.util

import android.view.View
import android.widget.TextView
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.setDrawableLeft
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.adapter.IHolder

@LayoutId(R.layout.menu_item_with_icon)
class MenuHolder(v: View,onClickListener: View.OnClickListener) : IHolder<IMenuItem>(v) {
    init {
        v.setOnClickListener(onClickListener)
    }
    override fun update(data: IMenuItem, position: Int) {
        itemView.tag = data
     itemView?.run {
         findViewById<TextView>(R.id.textViewLabel).text = data.menuLabel
         findViewById<TextView>(R.id.textViewLabel).apply {
             setDrawableLeft(data.menuIcon)
         }
         ((data.showCount?:0)!=0).apply {
             findViewById<TextView>(R.id.textViewCount).show(this)
         }
         findViewById<TextView>(R.id.textViewCount).text = data.showCount.toString()
     }

    }
}

/*
 * View holder for one product category row: update keeps the bound ProdCatagory and shows its
 * description, checked state and count.
 */
package com.ellalin.ect.activity.order.process

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.garrolia.adapterx.IViewHolder
import com.ellalin.ect.R
import com.ellalin.ect.data.order.ProdCatagory

class PartHolder(v: View) :
        IViewHolder<ProdCatagory>(v, R.layout.install_part_item_layout) {
    val name = v.findViewById(R.id.textViewName) as CheckBox
    val count = v.findViewById(R.id.textViewCount) as TextView
    private lateinit var data: ProdCatagory
    override fun update(data: ProdCatagory, position: Int) {
        this.data = data
        name.text = data.cmsProduct.prod_desc
        name.isChecked = data.isChecked
        count.text = data.count.toString()
    }

    /**
     * The listener writes to whichever item was bound last. Setting isChecked inside update can
     * also fire it, writing the same value back. Before any update, the lateinit data throws.
     */
    init {
        name.setOnCheckedChangeListener({ buttonView, isChecked ->

            this.data.setChecked(isChecked)
        })
    }
}

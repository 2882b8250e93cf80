package com.ellalin.ect.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Each call adds another decoration, so call it once per view.
 */
fun RecyclerView.useBottomMarginDivider() {
	this.addItemDecoration(BottomMarginDividerItemDecoration(context))
}

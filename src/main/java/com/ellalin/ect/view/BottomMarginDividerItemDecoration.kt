package com.ellalin.ect.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.R

/**
 * Each call adds another decoration, so call it once per view.
 */
fun RecyclerView.useBottomMarginDivider() {
	this.addItemDecoration(BottomMarginDividerItemDecoration(context))
}

/**
 * Parts the rows by a gap below each, which shows the list's background.
 */
class BottomMarginDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
	private val margin = context.resources.getDimensionPixelSize(R.dimen.bottom_margin_divider)

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		outRect.set(0, 0, 0, margin)
	}
}

package com.garrolia.adapterx

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

/**
 * The layout comes from @LayoutId on the holder class, or else from layoutId.
 */
abstract class IViewHolder<DATA>(view: View, val layoutId: Int = -1) : RecyclerView.ViewHolder(view), LayoutContainer {
    override val containerView: View? = view

    init {
        // A probe made by getAdapterParams only reads the layout id.
        if (view is HolderCreatorView) throw LayoutIdProbe(layoutId)
    }

    abstract fun update(data: DATA, position: Int)
}

internal class LayoutIdProbe(val layoutId: Int) : RuntimeException()

/*
 * Base view holder taking an optional layout id, -1 by default.
 */
package com.ellalin.ect.adapter

import android.view.View

import com.garrolia.adapterx.IViewHolder

abstract class IHolder<DATA>(itemView: View, layoutId: Int = -1) : IViewHolder<DATA>(itemView, layoutId) {
}

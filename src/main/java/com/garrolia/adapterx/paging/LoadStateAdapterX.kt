/*
 * A paging load-state header or footer whose holder is built through getAdapterParams and handed
 * the current LoadState on each bind.
 */
package com.garrolia.adapterx.paging

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.getAdapterParams
import kotlin.reflect.KClass

class LoadStateAdapterX<HOLDER : IViewHolder<LoadState>>(
    context: Context,
    holder: KClass<HOLDER>,
    vararg args: Any?
) : LoadStateAdapter<HOLDER>() {
    private val params = getAdapterParams(context, holder, *args)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): HOLDER {
        val view = LayoutInflater.from(parent.context).inflate(params.layoutId, parent, false)
        return params.holderCreator(view)
    }

    override fun onBindViewHolder(holder: HOLDER, loadState: LoadState) {
        // A LoadStateAdapter shows at most one row, so the position passed is always 0.
        holder.update(loadState, 0)
    }
}

/*
 * A PagingDataAdapter for a single holder type. It diffs items by delegating to the items' IDiff
 * methods and builds holders through getAdapterParams. An optional click listener receives the row
 * view, its current position and its item.
 */
package com.garrolia.adapterx.paging

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.IDiff
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.ItemX
import com.garrolia.adapterx.getAdapterParams
import kotlin.reflect.KClass

class PagingDataAdapterX<HOLDER : IViewHolder<DATA>, DATA : IDiff<DATA>>(
    context: Context,
    holder: KClass<HOLDER>,
    vararg args: Any?
) : PagingDataAdapter<DATA, HOLDER>(object : DiffUtil.ItemCallback<DATA>() {
    /**
     * Decides whether two items are the same row; areContentsTheSame is asked only once this
     * holds.
     */
    override fun areItemsTheSame(oldItem: DATA, newItem: DATA) = oldItem.areItemsTheSame(newItem)
    override fun areContentsTheSame(oldItem: DATA, newItem: DATA) = oldItem.areContentsTheSame(newItem)
}) {
    private val params = getAdapterParams(context, holder, *args)
    private var onItemClickListener: ((ItemX<DATA?>) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HOLDER {
        val view = LayoutInflater.from(parent.context).inflate(params.layoutId, parent, false)
        return params.holderCreator(view)
    }

    override fun onBindViewHolder(holder: HOLDER, position: Int) {
        // getItem returns null for a placeholder, and the holder is then left showing whatever it
        // showed before.
        getItem(position)?.let { holder.update(it, position) }
        if (onItemClickListener != null) holder.itemView.setOnClickListener {
            // The position is read at click time, since rows may have moved since they were bound.
            // NO_POSITION means the row is being removed.
            val p = holder.bindingAdapterPosition
            if (p == RecyclerView.NO_POSITION) return@setOnClickListener
            // peek reads the item without making paging load more. It can be null for a
            // placeholder, which is why the item is typed DATA?.
            onItemClickListener?.invoke(ItemX(it, p, peek(p)))
        }
    }

    fun setOnItemClickListener(listener: (ItemX<DATA?>) -> Unit) {
        onItemClickListener = listener
    }
}

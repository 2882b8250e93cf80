/*
 * Shows a paged list of items as RecyclerView rows and adds one extra row after them. That row is
 * a footer while loading, after a failure or at the end of the list, or a single empty-state row
 * when there are no items. Item rows use the layout and holder factory resolved from the holder
 * class and extra arguments. The footer and empty rows use their layout resource id as the view
 * type. setLoadingState tells the list whether a row was inserted, removed or changed. Item clicks
 * report the bound position, which is stored in a view tag.
 */
package com.ellalin.ect.adapter.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.AdapterParams
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.getAdapterParams
import com.ellalin.ect.R
import com.ellalin.ect.adapter.ItemR
import com.ellalin.ect.adapter.OnItemClickListenerR

import kotlin.reflect.KClass

class PagedListAdapterS<HOLDER : IViewHolder<DATA>, DATA : IDiff<DATA>>(
    private val retryCallback: () -> Unit,
    holder: KClass<HOLDER>, vararg args: Any
) : PagedListAdapter<DATA, RecyclerView.ViewHolder>(
    MyItemCallback()
) {
    private var layoutInflater: LayoutInflater? = null
    private var onItemClickListener: OnItemClickListenerR? = null
    private var listState: LoadingState = LoadingState.Normal
    private val params: AdapterParams<HOLDER> = getAdapterParams(null, holder, *args)
    private val layoutId: Int = params.layoutId
    private val holderCreator = params.holderCreator

    /**
     * Negative, so it cannot clash with the layout resource ids that serve as view types for the
     * footer and empty rows.
     */
    private val VIEW_TYPE_ITEM = -1

    private fun isShowLastRow(): Boolean {
        return when (listState) {
            LoadingState.Loading, LoadingState.Failed, LoadingState.NotMore -> true
            else -> false
        }
    }
    /**
     * The empty row appears only when there are no items and the state is Empty. With items
     * present, Empty adds no row.
     */
    private fun isShowEmptyView(): Boolean = super.getItemCount() == 0 && listState == LoadingState.Empty

    /**
     * At most one extra row is added, for either the footer or the empty state.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (isShowLastRow() || isShowEmptyView()) 1 else 0

    fun setLoadingState(loadingState: LoadingState) {
        if (this.listState == loadingState)
            return
        // The count is read before the state changes, so the difference shows whether the footer
        // appeared, vanished or stayed. With 10 items, Normal to Loading gives 11 vs 10 and
        // inserts at 10. Loading to Normal gives 10 vs 11 and removes at 10. Loading to Failed
        // gives 11 vs 11 and changes row 10.
        var n = itemCount
        this.listState = loadingState
        when {
            itemCount - 1 == n -> notifyItemInserted(n)
            itemCount + 1 == n -> notifyItemRemoved(--n)
            itemCount == n -> notifyItemChanged(--n)
        }
    }
    fun setEmptyView(){
        if (listState == LoadingState.Empty) return
        listState = LoadingState.Empty
        // Any change into Empty redraws the whole list instead of notifying a single row.
        notifyDataSetChanged()
    }
    override fun getItemViewType(position: Int): Int =
        when {
            // The footer check comes first, so the last position is the footer whenever one is
            // shown.
            isShowLastRow() && position == itemCount - 1 -> R.layout.list_item_loading
            isShowEmptyView() -> R.layout.list_item_empty
            else -> VIEW_TYPE_ITEM
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.context)
        // The footer and empty view types are layout ids themselves, so they inflate directly.
        val layoutId = if (viewType == VIEW_TYPE_ITEM) layoutId else viewType
        val view = layoutInflater!!.inflate(layoutId, parent, false)
        return when {
            viewType == VIEW_TYPE_ITEM -> {
                // The click handler is attached only if a listener was already set when this
                // holder was created.
                if (onItemClickListener != null) {
                    view.setOnClickListener(onClickListener)
                }
                holderCreator(view)
            }
            // The holder gets a lambda, so it reads the adapter's current state each time it
            // updates, not a copy.
            viewType == R.layout.list_item_loading -> LoadingViewHolder(view, retryCallback, { listState })
            else -> object : RecyclerView.ViewHolder(view) {}
        }
    }

    /**
     * The position comes from the tag written in onBindViewHolder, so it matches the holder's most
     * recent binding.
     */
    private val onClickListener=View.OnClickListener { view ->
        val position = view.getTag(ON_ITEM_CLICK_LISTENER_KEY) as Int
        onItemClickListener?.onItemClick(ItemR(view,position))
    }

    private val ON_ITEM_CLICK_LISTENER_KEY = R.id.ON_ITEM_CLICK_LISTENER

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ITEM -> {
                if (onItemClickListener != null) {
                    holder.itemView.setTag(ON_ITEM_CLICK_LISTENER_KEY, position)
                }
                // This throws if the paged list holds a null placeholder at this position.
                val data = getItem(position)!!
                @Suppress("UNCHECKED_CAST")
                val holder = holder as IViewHolder<DATA>
                holder.update(data, position)
            }
            R.layout.list_item_loading -> (holder as LoadingViewHolder).updateView()
        }
    }
    /**
     * This throws if the item at the position is a null placeholder.
     */
    fun getItemData(position: Int):DATA= super.getItem(position)!!

    /**
     * Wraps the Kotlin lambda in the listener interface the click handler calls.
     */
    fun setOnItemClickListener(listener:(Item:ItemR)->Unit){
        this.onItemClickListener=object :OnItemClickListenerR{
            override fun onItemClick(item: ItemR) {
                listener(item)
            }
        }
    }
}

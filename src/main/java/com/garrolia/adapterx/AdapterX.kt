package com.garrolia.adapterx

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.R
import kotlin.reflect.KClass

/**
 * One holder type for all rows; an ArrayList given here is the adapter's own datas, any other
 * list (read-only or fixed-size) is copied.
 */
open class AdapterX<HOLDER : IViewHolder<DATA>, DATA>(
    val context: Context,
    holder: KClass<HOLDER>,
    datas: List<out DATA>?,
    vararg args: Any?
) : RecyclerView.Adapter<HOLDER>() {
    @Suppress("UNCHECKED_CAST")
    var datas: MutableList<DATA> = datas as? ArrayList<DATA> ?: ArrayList(datas.orEmpty())
    private val params = getAdapterParams(context, holder, *args)
    private var onItemClickListener: ((ItemX<DATA>) -> Unit)? = null

    fun getItem(position: Int): DATA = datas[position]

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HOLDER {
        val view = LayoutInflater.from(parent.context).inflate(params.layoutId, parent, false)
        return params.holderCreator(view)
    }

    override fun onBindViewHolder(holder: HOLDER, position: Int) {
        holder.update(getItem(position), position)
        if (onItemClickListener != null) holder.itemView.setOnClickListener {
            val p = holder.adapterPosition
            if (p == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener?.invoke(ItemX(it, p, getItem(p)))
        }
    }

    fun setOnItemClickListener(listener: (ItemX<DATA>) -> Unit) {
        onItemClickListener = listener
    }
}

/**
 * The clicked row view, its position and its data.
 */
class ItemX<DATA>(val v: View, val postion: Int, val data: DATA)

val RecyclerView.ViewHolder.context: Context
    get() = itemView.context

/**
 * Keeps data on this view under its class name.
 */
fun View.setTagX(data: Any) {
    @Suppress("UNCHECKED_CAST")
    val tags = getTag(R.id.adapterx_tag_x) as? MutableMap<String, Any?> ?: HashMap<String, Any?>().also { setTag(R.id.adapterx_tag_x, it) }
    tags[data.javaClass.name] = data
}

/**
 * The setTagX data of the RecyclerView row that holds this view.
 */
fun View.findRecyclerViewHolderTag(): Map<String, Any?>? {
    var view: View = this
    while (true) {
        val parent = view.parent
        @Suppress("UNCHECKED_CAST")
        if (parent is RecyclerView) return view.getTag(R.id.adapterx_tag_x) as? Map<String, Any?>
        view = parent as? View ?: return null
    }
}

package com.ellalin.ect.adapter.paging

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same item when isDiff says they don't differ; their contents are the same when
 * they are equal.
 */
class MyItemCallback<T : IDiff<T>> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = !oldItem.isDiff(newItem)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}

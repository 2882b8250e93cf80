/*
 * Filters a flat list with a predicate. Android runs performFiltering off the main thread and
 * publishResults on it, and subclasses receive only the resulting list.
 */
package com.ellalin.ect.adapter

import android.widget.Filter

import java.util.ArrayList

/**
 * 简单过虑器，对无层级数据进行过虑；过虑规则如下：当filter返回true,则数据项被保留，否则删除
 */
abstract class SimpleFiler<T>(private val originalValues: List<T>, val filter: (p: CharSequence, item: T) -> Boolean) : android.widget.Filter() {
    /**
     * Lets only one filtering pass on this instance run at a time.
     */
    private val mLock = java.lang.Object()

    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val results = Filter.FilterResults()
        synchronized(mLock) {
            // A null or empty constraint returns a fresh copy of every original item. Results never share
            // the original list.
            val values = if (constraint.isNullOrEmpty()) {
                val nValues = ArrayList<T>()
                nValues.addAll(originalValues)
                nValues
            } else {
                val v = originalValues.filter { filter(constraint, it) }
                v.toMutableList()
            }
            results.values = values
            results.count = values.size
        }
        return results
    }

    override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults) {
        // The values are always the List<T> built in performFiltering, so this unchecked cast
        // holds.
        publishResults(results.values as List<T>)
    }

    abstract fun publishResults(results: List<T>)
}

/*
 * Shows a bottom-anchored choice dialog whose rows come from an adapter, laid out as one column or
 * a grid depending on spanCount. Every overload ends in the four-argument adapter version, which
 * wires up the list, a commit button and an optional search box, then returns a handle. Selection
 * lives in each option's isChecked flag: row clicks write it and the commit button reads it. The
 * dialog starts in single-choice mode, and the returned handle can switch it to multi-select by
 * replacing both listeners.
 */
package com.ellalin.ect.util

import android.annotation.SuppressLint
import android.content.Context
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.AdapterX
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.bottomGravity
import com.garrolia.xintent.enableInputMethod
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.selectOne
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.adapter.IHolder
import com.ellalin.ect.util.interfaces.IOption

import kotlin.reflect.KClass

/**
 * Same as the filter overload with a null filter, so the search box stays hidden.
 */
fun <DATA : IOption> Context.showOptionDialog(
    title: CharSequence,
    spanCount: Int,
    datas: List<DATA>,
    callback: ((DATA) -> Unit)? = null
) = showOptionDialog(title, spanCount, null, datas, callback)

/**
 * 显示选项对话框
 *
 * @param title 对话框标题
 * @param spanCount 选择列数
 * @param filter 搜索过滤器，为null不搜索
 * @param datas 选项数据源
 * @param callback 选项回调函数
 */
@SuppressLint("ClickableViewAccessibility")
fun <DATA : IOption> Context.showOptionDialog(
    title: CharSequence,
    spanCount: Int,
    filter: ((String, DATA) -> Boolean)?,
    datas: List<DATA>,
    callback: ((DATA) -> Unit)? = null
): OptionDialog<DATA> {
    // The holder class and the layout manager are both chosen from spanCount. For example, 1 gives
    // single-line rows in a LinearLayoutManager, and 3 gives button cells in a three-column grid.
    val holder = if (spanCount > 1) OptionButtonHolder::class else SingleLineOptionHolder::class
    return showOptionDialog(
        title,
        spanCount,
        filter,
        AdapterX(context = this, holder as KClass<IHolder<DATA>>, datas)
    ) {
        // With a null callback, picking an option and committing only closes the dialog.
        callback?.invoke(it)
    }
}

/**
 * 显示选项对话框
 *
 * @param title 对话框标题
 * @param spanCount 选择列数
 * @param adapter 数据适配器
 * @param callback 选项回调函数
 */
@SuppressLint("ClickableViewAccessibility")
fun <HOLDER : IHolder<DATA>, DATA : IOption> Context.showOptionDialog(
    title: CharSequence,
    spanCount: Int,
    adapter: AdapterX<HOLDER, DATA>,
    callback: ((DATA) -> Unit)? = null
): OptionDialog<DATA> {
    return showOptionDialog(title, spanCount, null, adapter, callback)
}

/**
 * 显示选项对话框
 *
 * @param title 对话框标题
 * @param spanCount 选择列数
 * @param filter 搜索过滤器，为null不搜索
 * @param adapter 数据适配器
 * @param callback 选项回调函数
 */
@SuppressLint("ClickableViewAccessibility")
fun <HOLDER : IHolder<DATA>, DATA : IOption> Context.showOptionDialog(
    title: CharSequence,
    spanCount: Int,
    filter: ((String, DATA) -> Boolean)?,
    adapter: AdapterX<HOLDER, DATA>,
    callback: ((DATA) -> Unit)? = null
): OptionDialog<DATA> {
    val dialog = BaseActivity.helper.showDialog(this, R.layout.package_travel_choose_dialog)
    dialog.bottomGravity()
    XCommon.setText(dialog, R.id.title, title)
    val recycler = dialog.findViewById<RecyclerView>(R.id.recyclerView)
    val layoutManager = if (spanCount <= 1) {
        LinearLayoutManager(this)
    } else {
        GridLayoutManager(this, spanCount)
    }
    recycler.layoutManager = layoutManager
    recycler.adapter = adapter
    // This runs before any listener is set, so the rows start from whatever checked state
    // selectOne leaves.
    adapter.datas.selectOne()

    val buttonCommit: TextView = dialog.findViewById(com.garrolia.R.id.buttonCommit)
    buttonCommit.setOnClickListener {
        // Only the first checked item is delivered. If none is checked, the click does nothing and
        // the dialog stays open.
        adapter.datas.firstOrNull { it.isChecked }?.let { data ->
            dialog.dismiss()
            callback?.invoke(data)
        }
    }
    // Single choice: the clicked item is checked and every other one is cleared. Because the
    // comparison uses ==, any item equal to the clicked one is checked as well.
    adapter.setOnItemClickListener {
        val selData = adapter.getItem(it.postion)
        adapter.datas.forEach { data ->
            data.isChecked = data == selData
        }
        adapter.notifyDataSetChanged()
    }

    val hasFilter = filter != null
    val filterEdit: EditText = dialog.findViewById(R.id.editTextSearch)
    filterEdit.show(hasFilter)
    if (hasFilter) {
        dialog.enableInputMethod()
        // Holds on to the original list. refreshOptions gives the adapter a fresh copy each time,
        // so this reference keeps every option no matter how often the filter runs.
        val allDatas = adapter.datas
        filterEdit.afterTextChanged {
            if (it.isNotEmpty()) {
                // filter is non-null here because this listener is only attached when hasFilter is
                // true.
                val datas = allDatas.filter { option -> filter!!.invoke(it, option) }
                refreshOptions(recycler, adapter, datas)
            } else {
                // Clearing the search text brings back the full list.
                refreshOptions(recycler, adapter, allDatas)
            }
        }
    }

    // Calling onMultipleSelected replaces the commit and row-click listeners. After that, the
    // single-choice callback given to showOptionDialog never fires.
    return object : OptionDialog<DATA> {
        override fun setButtonText(text: String) {
            buttonCommit.text = text
        }

        override fun onMultipleSelected(callback: (List<DATA>) -> Unit) {
            buttonCommit.setOnClickListener {
                // Every checked option is delivered together. If none is checked, the dialog stays
                // open.
                val datas = adapter.datas.filter { it.isChecked }
                if (datas.isNotEmpty()) {
                    dialog.dismiss()
                    callback.invoke(datas)
                }
            }
            adapter.setOnItemClickListener {
                val data = adapter.getItem(it.postion)
                // In multi-select mode, a click toggles only that row.
                data.isChecked = !data.isChecked
                adapter.notifyDataSetChanged()
            }
        }
    }
}

/**
 * Replaces the adapter's list with a copy of datas and attaches the adapter again.
 */
private fun <DATA : IOption, HOLDER : IHolder<DATA>> refreshOptions(
    recycler: RecyclerView,
    adapter: AdapterX<HOLDER, DATA>,
    datas: List<DATA>
) {
    datas.selectOne()
    // Detaching and reattaching the adapter makes the RecyclerView rebind every row against the
    // new list.
    recycler.adapter = null
    adapter.datas = datas.toMutableList()
    recycler.adapter = adapter
}

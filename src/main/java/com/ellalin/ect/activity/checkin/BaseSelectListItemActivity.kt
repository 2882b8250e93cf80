/*
 * Generic list picker. setContentView reads the selected item from extra 0 and the full list from
 * extra 1, which is the order start writes them, then shows the list through an inner adapter.
 * Typing in the search box replaces the adapter with the result of onSearch. Tapping a row posts
 * that item on the default EventBus and finishes, so the caller must subscribe to the item type to
 * get the choice. The row equal to the current selection is rendered disabled.
 */
package com.ellalin.ect.activity.checkin

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListView

import com.garrolia.xintent.XIntent
import com.garrolia.xintent.adapter.IBaseAdapter
import com.garrolia.xintent.afterTextChanged
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity

import java.io.Serializable

import kotlin.reflect.KClass

import org.greenrobot.eventbus.EventBus

/**
 * 选择列表数据基类，进入时添加需要使用[start]。
 * Intent需要传入两个extra：selectedItem:(T:Serializable)选中的Item，datas:(List<T>)列表数据
 * 布局中必须包含一个等待添加adapter的ListView，该控件id为listView。
 * 布局中必须包含EditText搜索输入框，当输入时会执行onSearch方法。
 */
abstract class BaseSelectListItemActivity<T> : BaseActivity(),
    AdapterView.OnItemClickListener {
    private lateinit var datas: List<T>
    private lateinit var listView: ListView
    private var selectedItem: T? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        listView = findViewById(R.id.listView)
        selectedItem = XIntent.readSerializableExtra(this, 0) as T?

        datas = XIntent.readSerializableExtra(this, 1) as List<T>
        setAdapter(datas)
        val editText = findViewById<EditText>(R.id.editTextSearch)
        editText.afterTextChanged {
            setAdapter(onSearch(datas, it))
        }
        // When isSelectable returns false, rows show but tapping does nothing.
        if (isSelectable()) listView.setOnItemClickListener(this)
    }

    open fun isSelectable(): Boolean {
        return true
    }

    /**
     * 搜索输入框输入时会执行该方法。
     */
    abstract fun onSearch(datas: List<T>, key: String): List<T>

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The item comes from the current adapter, so position indexes the filtered list, not
        // datas.
        val data = listView.adapter.getItem(position)
        EventBus.getDefault().post(data)
        finish()
    }

    fun setAdapter(datas: List<T>) {
        listView.adapter = MyAdapter(datas)
    }

    fun getAdapter(): IBaseAdapter<T> {
        // The cast holds only while the adapter was last set through setAdapter.
        return listView.adapter as IBaseAdapter<T>
    }

    /**
     * Adapter渲染View时，调用该方法。
     * [convertView]已被设置enable属性。
     */
    abstract fun updateItemView(i: T, convertView: View)
    abstract fun getListItemLayoutId(): Int

    private inner class MyAdapter(datas: List<T>) : IBaseAdapter<T>(context, datas, getListItemLayoutId()) {
        override fun updateItemView(i: T, position: Int, convertView: View, parent: ViewGroup) {
            // Uses equals against the current selection; when nothing is selected, every non-null
            // item stays enabled.
            convertView.isEnabled = i != selectedItem
            this@BaseSelectListItemActivity.updateItemView(i, convertView)
        }
    }

    companion object {
        /**
         * 启动该activity。
         * @param datas 列表数据
         * @param selectedItem 当前选中的Item
         */
        fun <T : Serializable> start(
            context: Context,
            action: KClass<out Activity>,
            datas: List<T>,
            selectedItem: T?
        ) {
            // Casting datas to Serializable needs the runtime list class to be serializable, or
            // the cast fails.
            XIntent.startActivity(context, action.java, selectedItem, datas as Serializable)
        }
    }
}

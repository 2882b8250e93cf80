/*
 * Base for list screens with a search field. After the layout is set, it gives the RecyclerView a
 * vertical layout with dividers. Both the search action and the clear button call loadDatas. It
 * then calls init and loadDatas once to fill the list.
 */
package com.ellalin.ect.activity.base

import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrolia.xintent.actionSearch
import com.ellalin.ect.R

abstract class BaseStatisticsActivity : BaseActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@BaseStatisticsActivity.context)
            addItemDecoration(DividerItemDecoration(this@BaseStatisticsActivity.context, DividerItemDecoration.VERTICAL).apply {
                // Throws if the divider drawable cannot be loaded.
                setDrawable(ContextCompat.getDrawable(this@BaseStatisticsActivity.context, R.drawable.divider_line_h)!!)
            })
        }

        findViewById<EditText>(R.id.editTextSearch).let { editText ->
            editText.actionSearch {
                loadDatas()
            }

            findViewById<View>(R.id.btClear).setOnClickListener {
                // The text is cleared first, so loadDatas reads an empty query.
                editText.setText("")
                loadDatas()
            }
        }
        // init runs before the first load, so subclass setup is ready when loadDatas runs.
        init()
        loadDatas()
    }

    open fun init() {
    }

    abstract fun loadDatas()


}

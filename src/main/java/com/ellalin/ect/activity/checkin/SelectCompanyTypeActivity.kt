/*
 * Lets the user pick a company category for a CorporateInfo and reports the choice over EventBus.
 * The CorporateInfo and a CorpType holding inner and external category lists both arrive as intent
 * extras. Two three-column grids show a fixed two-entry inner/outer list and the category list
 * that matches it. Selection lives in each DictionaryData's isChecked flag, which the adapters
 * draw and the commit button reads back. onCreate must read the extras and fill innerOutter before
 * the corpTypes getter runs, because that getter reads innerOutter[0].
 */
package com.ellalin.ect.activity.checkin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.LayoutId
import com.garrolia.xintent.XIntent
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.base.DictionaryData
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.util.GridDivider
import org.greenrobot.eventbus.EventBus

class SelectCompanyTypeActivity : BaseActivity() {
    /**
     * After initSelected this holds exactly two entries: index 0 stands for inner and index 1 for
     * outer, matching corporateInfo.isInner.
     */
    private val innerOutter: MutableList<DictionaryData> = mutableListOf()
    private lateinit var corporateInfo: CorporateInfo
    private lateinit var corpType: CorpType

    /**
     * The clicked view's tag holds the adapter position that Holder.update set, and the view's
     * parent is taken to be the RecyclerView that owns it.
     */
    private val onClickListener = View.OnClickListener {
        val position = it.tag as Int
        val recyclerView = it.parent as RecyclerView
        select(recyclerView, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_company_type)
        corporateInfo = XIntent.readSerializableExtra(this, CorporateInfo::class.java)!!
        corpType = XIntent.readSerializableExtra(this, CorpType::class.java)!!
        initSelected(innerOutter)
        findViewById<RecyclerView>(R.id.recyclerViewInnerOuter).apply {
            setHasFixedSize(true)
            // Passing false gives these holders no click listener, so the inner/outer entry stays
            // as initSelected set it.
            adapter = createAdapter(innerOutter, false)
        }.let { init(it) }
        findViewById<RecyclerView>(R.id.recyclerViewCorpTypes).apply {
            adapter = createAdapter(corpTypes)
        }.let { init(it) }

        findViewById<TextView>(R.id.buttonCommit).setOnClickListener {
            corporateInfo.setCorpType(innerOutter.first().isChecked)
            // The !! relies on the corpTypes getter having already checked one entry, either the
            // saved category or the first one.
            val first = (findViewById<RecyclerView>(R.id.recyclerViewCorpTypes).adapter as AdapterX<Holder, DictionaryData>).datas.firstOrNull { it.isChecked }!!
            corporateInfo.corpCategory = first.name
            corporateInfo.corpCategoryName = first.value
            EventBus.getDefault().post(SelectCompanyTypeMsg(corporateInfo))
            finish()
        }
    }

    fun init(v: RecyclerView) {
        v.layoutManager = GridLayoutManager(context, 3)
        v.addItemDecoration(GridDivider(context.resources.getDimensionPixelOffset(R.dimen.space_small), 3))
    }

    private fun initSelected(innerOutter: MutableList<DictionaryData>) {
        innerOutter.add(DictionaryData().apply { value = "体系内" })
        innerOutter.add(DictionaryData().apply { value = "体系外" })
        // Entry 0 is checked when isInner is true, otherwise entry 1. The category whose name
        // equals corpCategory is then checked, or the first category if none matches.
        innerOutter[if (corporateInfo.isInner) 0 else 1].isChecked = true
        val types = corpTypes
        val firstOrNull = types.firstOrNull { it.name == corporateInfo.corpCategory }
        (firstOrNull ?: types.first()).isChecked = true
    }


    private val corpTypes: List<DictionaryData>
        get() {
            val corps = if (innerOutter[0].isChecked) corpType.inner else corpType.external
            // A check is only seeded when none exists, so a pick made later through select
            // survives repeated reads of this getter. first() throws if the chosen list is empty.
            return if (corps.none { it.isChecked }) {
                val firstOrNull = corps.firstOrNull { it.name == corporateInfo.corpCategory }
                (firstOrNull ?: corps.first()).isChecked = true
                corps
            } else {
                corps
            }
        }

    /**
     * Keeps a single choice: it clears every flag, checks the item at pos, then redraws the whole
     * list.
     */
    fun select(type: RecyclerView, pos: Int) {
        type.adapter.let {

            it as AdapterX<Holder, DictionaryData>
            it.datas.forEach {
                it.isChecked = false
            }
            it.datas[pos].isChecked = true
            it.notifyDataSetChanged()
        }
    }

    @LayoutId(R.layout.tag_item)
    class Holder(view: View, onClickListener: View.OnClickListener?) : IViewHolder<DictionaryData>(view) {

        val tv: TextView = view as TextView

        init {
            tv.setOnClickListener(onClickListener)
        }

        override fun update(data: DictionaryData, position: Int) {
            tv.tag = position
            tv.text = data.value
            // A checked item is drawn disabled, which marks it as chosen and also blocks a repeat
            // click on it.
            tv.isEnabled = !data.isChecked
        }
    }

    private fun createAdapter(list: List<DictionaryData>, clickable: Boolean = true): AdapterX<SelectCompanyTypeActivity.Holder, DictionaryData> {
        return AdapterX(context, SelectCompanyTypeActivity.Holder::class, list, if (clickable) onClickListener else null)
    }


}

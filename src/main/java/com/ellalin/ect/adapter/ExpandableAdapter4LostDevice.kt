/*
 * Shows devices and parts in an expandable list, one group per label. New items are merged with
 * the kept ones, deduplicated, grouped by label and wrapped as a parts group or a device group,
 * and then the list is redrawn. Each group header carries its group as a view tag, so a parts
 * row's count editor can find and refresh that header later. Device rows show text fields and
 * parts rows show a count editor. When deletion is enabled, rows can be swiped to remove their
 * item.
 */
package com.ellalin.ect.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout

import com.garrolia.xintent.XCommon
import com.garrolia.xintent.adapter.IBaseExpandableListAdapter
import com.ellalin.ect.R
import com.ellalin.ect.activity.stock.AddOrMinusCountUtil
import com.ellalin.ect.data.stock.IGroupKid
import com.ellalin.ect.data.stock.IGroupKidParts
import com.ellalin.ect.data.stock.IGroupKidProd
import com.ellalin.ect.data.stock.IGroupProd

class ExpandableAdapter4LostDevice(val context: Context, list: List<IGroupProd>?, private val deletable: Boolean)
    : IBaseExpandableListAdapter<IGroupProd, IGroupKid>(context, list, R.layout.device_group_item, R.layout.device_detail_item) {

    /**
     * Both boxes mirror the expansion state. Tagging the status box with the group lets
     * updatePartsGroupShowCount locate this header later.
     */
    override fun updateGroupView(group: IGroupProd, groupPosition: Int, isExpanded: Boolean, convertView: View, parent: ViewGroup) {
        val nameBox = convertView.findViewById<CheckBox>(R.id.textViewName)
        val statusBox = convertView.findViewById<CheckBox>(R.id.textViewStatus)
        nameBox.isChecked = isExpanded
        statusBox.isChecked = isExpanded
        nameBox.text = group.groupLabel()
        statusBox.text = group.showCount.toString()
        statusBox.tag = group
    }

    /**
     * Only items from groups whose showCount is above zero are kept, so a parts group whose count
     * was set to 0 is dropped on the next add.
     */
    fun addProds(prods: Collection<IGroupKid>) {
        val arr = allProds
        arr.addAll(prods)
        updateData(arr)
    }

    /**
     * toSet drops equal duplicates, and groupBy keeps labels in first-seen order. The first item
     * under each label decides whether the whole group is parts or devices.
     */
    private fun updateData(data: Collection<IGroupKid>) {
        datas.clear()
        data.toSet().groupBy { it.groupLabel() }
                .mapValues { it.value.toMutableList() }
                .forEach { v ->
                    val group: IGroupProd = if (v.value.first().isParts()) {
                        SimpleGroupParts(deletable, v.value)
                    } else {
                        SimpleGroupProd(v.value)
                    }
                    datas.add(group)
                }
        notifyDataSetChanged()
    }

    /**
     * Builds a fresh list on each call, so callers can change it without touching the groups.
     */
    val allProds: MutableList<IGroupKid> get() {
        val list = mutableListOf<IGroupKid>()
        datas.filter { it.showCount > 0 }.forEach { g -> list.addAll(g.children) }
        return list
    }

    /**
     * Type 1 selects the parts layout and type 0 the device layout in getChildView, so
     * getChildTypeCount must stay 2.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int = if (getGroup(groupPosition).isParts()) 1 else 0
    override fun getChildTypeCount(): Int = 2
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = 0L

    /**更新组数量*/
    fun updatePartsGroupShowCount(parent: View, groupPosition: Int) {
        getGroup(groupPosition).let { g ->
            (parent.findViewWithTag<TextView>(g))?.text = g.showCount.toString()
        }
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val childType = getChildType(groupPosition, childPosition)
        var view = convertView
        if (view == null || view.getTag(childLayout) != childType) {
            view = inflater.inflate(if (childType == 0) childLayout else R.layout.device_part_item, parent, false)
            view.setTag(childLayout, view)
        }
        val child: IGroupKid = getChild(groupPosition, childPosition)
        updateChildView(child, groupPosition, childPosition, isLastChild, view!!, parent)
        return view
    }

    /**
     * The row root must be a BGASwipeItemLayout, because the cast fails otherwise.
     */
    override fun updateChildView(child: IGroupKid, groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View, parent: ViewGroup) {
        val s = (convertView as BGASwipeItemLayout)
        //删除功能
        s.setSwipeAble(deletable)
        // Removing the last child also removes its group, so no empty header is left.
        s.findViewById<View>(R.id.actionButton).setOnClickListener {
            val group = getGroup(groupPosition)
            group.children.remove(child)
            if (group.children.isEmpty()) {
                datas.remove(group)
            }
            notifyDataSetChanged()
        }

        if (child.isParts()) {   //配件
            // One count helper is kept per row view and reused when the row is bound again.
            var rp = s.getTag(R.id.adapter_item_data) as AddOrMinusCountUtil?
            if (rp == null) {
                rp = AddOrMinusCountUtil(s)
                s.setTag(R.id.adapter_item_data, rp)
            }
            val sp = getChild(groupPosition, childPosition) as IGroupKidParts
            // The callback is set again on each bind, so a recycled row writes to the part it now
            // shows. Unchanged counts skip the header refresh.
            rp.onChanged = { c ->
                if (sp.count != c) {
                    sp.count = c
                    updatePartsGroupShowCount(parent, groupPosition)
                }
            }
            rp.editTextCount.setText(sp.count.toString())
        } else {    //设备
            val sp = child as IGroupKidProd
            XCommon.setText(convertView, R.id.textViewImei, sp.imei())
            XCommon.setText(convertView, R.id.textViewModel, sp.status())
            XCommon.setText(convertView, R.id.textViewSim, sp.type())
            XCommon.setText(convertView, R.id.textViewNumber, sp.number())
        }

    }

    /**
     * Label and show count both come from the first item's count, and setShowCount writes back to
     * it. setChildren ignores its argument.
     */
    class SimpleGroupParts(private val deletable: Boolean, val data: List<IGroupKid>) : IGroupProd {
        private val kid = data.first() as IGroupKidParts
        override fun groupLabel(): String = kid.groupLabel()
        /**
         * Reports one child row when deletable and none otherwise, whatever the data size.
         */
        override fun getChildCount(): Int {
            return if (deletable) 1 else 0
        }

        override fun getChildren(): List<IGroupKid> = data

        override fun getShowCount(): Int = kid.count

        override fun setShowCount(count: Int) {
            kid.count = count
        }

        override fun isParts(): Boolean = true
        override fun setChildren(children: MutableList<IGroupKid>) {
        }
    }

    /**
     * Keeps its own mutable copy of the items. The show count is the item count, so setShowCount
     * has no effect.
     */
    class SimpleGroupProd(data: List<IGroupKid>) : IGroupProd {
        private val kid = data.first()

        private var children: List<IGroupKid> = data.toMutableList()

        override fun groupLabel(): String = kid.groupLabel()

        override fun getChildCount(): Int = children.size

        override fun getChildren(): List<IGroupKid> = children

        override fun getShowCount(): Int = children.size

        override fun setShowCount(count: Int) {
        }

        override fun isParts(): Boolean = false
        override fun setChildren(children: MutableList<IGroupKid>) {
            this.children = children
        }
    }


}

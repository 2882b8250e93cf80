/*
 * Shows a corporate tree, fetched before launch, either as a list of recently used corporates or
 * as an expandable tree whose top-level groups can be drilled into. The companion launcher fetches
 * the tree and passes it, an ActionType and a selectParent flag as extras, and onCreate reads them
 * back. Typing and tab changes go through onSearch, which swaps the RecyclerView adapter or
 * reveals the tree. The drill-down state lives in each group node's path list. ExpandChildHolder
 * appends to it, PathAdapter trims it, showRootCompany clears it, and ExpandAdapter reads its last
 * entry. Picks are posted on EventBus before finishing, and recent IDs are saved in onDestroy.
 */
package com.ellalin.ect.activity.checkin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout

import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.adapter.IBaseAdapter
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.forUntil
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.show
import com.garrolia.xintent.showDrawableRight
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xpreference.XPreferences
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.KeySetting.UserSetting
import com.ellalin.ect.data.base.ActionType
import com.ellalin.ect.data.base.TabEntity
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CorporateNode
import com.ellalin.ect.util.SimpleSwipeListener

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_customer_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CorporateManageActivity : BaseActivity(), IEventBus {
    private val recentTabEntity = TabEntity("常用")
    private val allTabEntity = TabEntity("全部")

    private lateinit var recentAdapter: AdapterX<SwipeHolder, CorporateInfo>
    /**
     * Recents resolved from stored IDs against the current tree; its order follows the stored ID
     * array and is written back in that order by onDestroy.
     */
    private lateinit var recents: List<CorporateInfo>
    private lateinit var actionType: ActionType
    /**
     * Top-level nodes; expandListener maps a header's node to a group position with indexOf on
     * this list, so it must stay the same list the ExpandAdapter shows.
     */
    private lateinit var datas: List<CorporateNode>

    /**
     * When true, the screen shows only the tree, and picks are wrapped in ParentCorp.
     */
    var selectParent: Boolean = false
    lateinit var expandAdapter: ExpandAdapter

    companion object {
        /**
         * The activity is only started from the success callback, so a failed fetch never opens
         * it; extras go in as tree, action, flag and are read back by type in onCreate.
         */
        fun start(context: Context, action: ActionType = ActionType.SHOW, selectParent: Boolean = false) {
            BaseActivity.api.fetchCorporateTree()
                .subscribeX(context) {
                    XIntent.startActivity(
                        context,
                        CorporateManageActivity::class.java,
                        it.data!! as Serializable,
                        action,
                        selectParent
                    )
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_manage)

        // The non-null assertion means starting this activity without an ActionType extra crashes
        // here.
        actionType = XIntent.with(this)?.readExtra(ActionType::class.java, null)!!

        val intent = XIntent.with(this)
        // Falls back to false when no XIntent helper is available for this activity.
        selectParent = (if (intent != null) intent.readExtra(Boolean::class.javaObjectType, false) else false)!!

        editTextSearch.afterTextChanged {
            onSearch(it)
        }

        buttonAdd.setOnClickListener {
            CorporateInfoActivity.start(context, if (actionType.isShow) ActionType.ADD else ActionType.ADD_FOR_SELECT)
        }


        datas = XIntent.readSerializableExtraList(this, CorporateNode::class.java)!!

        // Order matters: initRecentData resolves IDs against datas set just above, and
        // initRecentView builds its adapter from the recents that step produced.
        initTabLayout()
        initRecentData()
        initRecentView()

        setExpandableAdapter(datas)

        // In selectParent mode the tabs and recent list are hidden and only the tree is visible.
        tabLayout.show(!selectParent)
        recyclerView.show(!selectParent)
        expandableListView.show(selectParent)
    }

    /**
     * Replaces datas and the adapter together so expandListener's indexOf lookups match the shown
     * groups; also used when the tree is refetched.
     */
    private fun setExpandableAdapter(datas: List<CorporateNode>) {
        this.datas = datas
        expandAdapter = ExpandAdapter(datas)
        expandableListView.setAdapter(expandAdapter)
    }

    private fun initRecentData() {
        // Stored IDs that no longer exist in the tree are dropped by mapNotNull, and a missing
        // preference yields an empty list.
        recents =
            XPreferences.get(context, UserSetting.recentCorpIds, Array<Int>::class.java)?.asSequence()?.mapNotNull { id ->
                findCorporate(datas, id)
            }?.toMutableList()
                ?: emptyList()
    }

    /**
     * Tab 0 is the recent tab because initTabLayout adds it first.
     */
    private fun isRecentTab() = tabLayout.currentTab == 0

    /**
     * Example: tab 0 with empty key shows recentAdapter and hides the tree; tab 1 with empty key
     * hides the list and shows the tree; any non-empty key hides the tree and lists matches. In
     * selectParent mode isRecent is always false, so an empty key shows the tree and a typed key
     * searches the whole tree.
     */
    private fun onSearch(key: String) {
        val isRecent = !selectParent && isRecentTab()

        recyclerView.show(isRecent || key.isNotEmpty())
        expandableListView.show(!isRecent && key.isEmpty())

        if (key.isEmpty()) {
            // Restores the recent adapter even when the list is hidden, so switching back to tab 0
            // shows recents again.
            recyclerView.adapter = recentAdapter
            return
        }

        val datas = if (isRecent) {
            // Only recents are filtered on the recent tab; contains is case-sensitive.
            recents.filter { it.corpName.contains(key) }
        } else {
            searchInAll(this.datas, key)
        }

        // Search results use the plain row holder, so they cannot be swiped or deleted.
        recyclerView.adapter = AdapterX(context, CorporateInfoHolder::class, datas, this)
    }

    /**
     * Depth-first, parent before its children, all levels sharing one results list; a parent and
     * any of its matching descendants are all included.
     */
    private fun searchInAll(
        source: List<CorporateNode>,
        key: String,
        results: MutableList<CorporateInfo> = mutableListOf()
    ): List<CorporateInfo> {
        source.forEach {
            if (it.corpName.contains(key)) {
                results.add(it)
            }
            if (!it.children.isNullOrEmpty()) {
                searchInAll(it.children, key, results)
            }
        }
        return results
    }

    private fun initRecentView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Any scroll state change closes whichever row is swiped open.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                swipeListener.closeLastSwipeLayout()
            }
        })

        recentAdapter = AdapterX(context, SwipeHolder::class, recents, this)
        recyclerView.adapter = recentAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        XPreferences.put(context, UserSetting.recentCorpIds, recents.map { it.id })
    }

    private var swipeListener: SimpleSwipeListener = SimpleSwipeListener()

    /**
     * Depth-first search that returns the first node whose non-null id matches; null when nothing
     * in the subtree matches.
     */
    private fun findCorporate(datas: List<CorporateNode>, corpId: Int): CorporateInfo? {
        for (corp in datas) {
            if (corp.id != null && corp.id == corpId) {
                return corp
            }
            if (!corp.children.isNullOrEmpty()) {
                val find = findCorporate(corp.children, corpId)
                if (find != null) {
                    return find
                }
            }
        }
        return null
    }

    private fun initTabLayout() {
        tabLayout.setTabData(
            arrayListOf<CustomTabEntity>(
                recentTabEntity,
                allTabEntity
            )
        )

        // Switching tabs reruns onSearch with the current text so the visible view matches the new
        // tab.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onSearch(editTextSearch.text.toString())
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * Any CorporateInfo posted on the bus causes a full refetch of the tree and a new
     * ExpandAdapter; the event's payload is not read.
     */
    @Subscribe
    fun onGetNewCorporateInfo(c: CorporateInfo) {
        api.fetchCorporateTree().subscribeX(context) {
            setExpandableAdapter(it.data!!)
        }
    }


    /**
     * With the path empty, getCurrentCorp falls back to the group itself, so the group lists its
     * own children again.
     */
    private fun showRootCompany(holder: CorpGroupHolder) {
        holder.corp.path.clear()
        expandAdapter.notifyDataSetChanged()
    }

    /**
     * Collapses every other expanded group, so expanding through expandListener leaves at most one
     * group open.
     */
    private fun collapseOther(pos: Int) {
        forUntil(expandAdapter.groupCount) { i ->
            if (i != pos && expandableListView.isGroupExpanded(i)) {
                expandableListView.collapseGroup(i)
            }
        }
    }

    /**
     * Header clicks carry a CorpGroupHolder tag: a group with no path is picked as a parent and
     * the screen closes, while a drilled group is reset to its root. The header only gets this
     * listener when selectParent is true. Row clicks carry the node itself: in SELECT mode it is
     * posted and the screen closes, otherwise its details are opened.
     */
    val onItemClickListener = View.OnClickListener {
        if (it.tag is CorpGroupHolder) {
            val holder = it.tag as CorpGroupHolder
            if (holder.corp.path.isNullOrEmpty()) {
                EventBus.getDefault().post(ParentCorp(holder.corp as CorporateInfo))
                finish()
            } else
                showRootCompany(holder)
            return@OnClickListener
        }
        val corp = it.tag as CorporateNode
        if (actionType == ActionType.SELECT) {
            EventBus.getDefault().post(if (selectParent) ParentCorp(corp as CorporateInfo) else corp)
            finish()
        } else
            CorporateInfoActivity.start(context, ActionType.SHOW, corp as CorporateInfo)
    }

    /**
     * Looks the tagged corporate up in the adapter's data with indexOf and removes it at that
     * index; the open swipe row is closed first.
     */
    val onButtonDeleteClickListener = View.OnClickListener {
        swipeListener.closeLastSwipeLayout()

        val corp = it.tag as CorporateInfo
        val pos = recentAdapter.datas.indexOf(corp)
        recentAdapter.datas.removeAt(pos)
        recentAdapter.notifyItemRemoved(pos)
    }

    val companyRootClickListener = View.OnClickListener {
        val holder = it.tag as CorpGroupHolder
        showRootCompany(holder)
    }

    /**
     * Toggles the header's group, closing any other open group after expanding it.
     */
    val expandListener = View.OnClickListener {
        val corp = it.tag as CorporateNode
        val groupPos = datas.indexOf(corp)
        if (!expandableListView.isGroupExpanded(groupPos)) {
            expandableListView.expandGroup(groupPos, true)
            collapseOther(groupPos)
        } else {
            expandableListView.collapseGroup(groupPos)
        }
    }

    /**
     * Tags itemView with the bound item, which onItemClickListener reads back on click; the first
     * character of the name fills the avatar text.
     */
    abstract inner class BaseHolder<T : CorporateInfo>(view: View, layoutId: Int) :
        IViewHolder<T>(view, layoutId) {
        val textViewFamilyName: TextView = view.findViewById(R.id.textViewFamilyName)
        val textViewCompany: TextView = view.findViewById(R.id.textViewCompany)
        val textViewCompanyType: TextView = view.findViewById(R.id.textViewCompanyType)
        val textViewMobile: TextView = view.findViewById(R.id.textViewMobile)

        init {
            itemView.setOnClickListener(onItemClickListener)
        }

        override fun update(data: T, position: Int) {
            itemView.tag = data
            val corpName = data.corpName
            textViewFamilyName.text = corpName?.substring(0, 1) ?: ""
            textViewCompany.text = corpName ?: ""
            textViewCompanyType.text = data.corpCategoryName
            textViewMobile.text = data.tel ?: ""
        }
    }

    /**
     * The item layout's root must be a BGASwipeItemLayout for the cast below, and the delete
     * button is tagged so onButtonDeleteClickListener knows which row to remove.
     */
    inner class SwipeHolder(view: View) : BaseHolder<CorporateInfo>(view, R.layout.customer_list_item) {
        private val swipeItemLayout: BGASwipeItemLayout = view as BGASwipeItemLayout
        val buttonDelete: TextView = view.findViewById(R.id.buttonDelete)

        init {
            swipeItemLayout.setDelegate(swipeListener)
            buttonDelete.setOnClickListener(onButtonDeleteClickListener)
        }

        override fun update(data: CorporateInfo, position: Int) {
            super.update(data, position)
            buttonDelete.tag = data
        }
    }

    inner class CorporateInfoHolder(view: View) : BaseHolder<CorporateInfo>(view, R.layout.corporate_list_item)

    /**
     * Child rows are inflated by ExpandAdapter, which uses the plain row layout for them. The
     * arrow shows only for nodes with children. Tapping it appends the node to its group's path,
     * so the group then lists that node's children.
     */
    inner class ExpandChildHolder(view: View): BaseHolder<CorporateNode>(view, -1) {
        val imageViewArrow: View = view.findViewById(R.id.imageViewArrow)
        fun update(data: CorporateNode, groupPosition: Int, childPosition: Int) {
            update(data, childPosition)
            textViewCompany.text = textViewCompany.text.toString()
            imageViewArrow.show(!data.children.isNullOrEmpty())

            // drill down: append this child to the group's path so its children are listed next
            imageViewArrow.setOnClickListener {
                val parent = expandAdapter.getGroup(groupPosition)
                if (parent.path == null)
                    parent.path = mutableListOf()
                parent.path.add(data)
                expandAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Group header: with an empty path it shows the expand arrow. With a non-empty path it shows a
     * breadcrumb of drilled nodes and hides the arrow, and its name becomes clickable.
     */
    inner class CorpGroupHolder(view: View) {
        lateinit var corp: CorporateNode
        val textViewCompany: TextView = view.findViewById(R.id.textViewCompany)
        private val arrowExpand: View = view.findViewById(R.id.imageViewArrow)
        val imageViewArrowRight: View = view.findViewById(R.id.imageViewArrowRight)
        val scrollView: View = view.findViewById(R.id.scrollView)
        val divider: View = view.findViewById(R.id.divider)
        val companyPathLayout: ViewGroup = view.findViewById(R.id.companyPathLayout)

        init {
            textViewCompany.setOnClickListener(
                if (selectParent) onItemClickListener else companyRootClickListener
            )

            arrowExpand.setOnClickListener(expandListener)
        }

        fun update(corp: CorporateNode, isExpanded: Boolean) {
            this.corp = corp
            // The arrow is turned by 180 degrees while the group is expanded.
            arrowExpand.rotation = if (isExpanded) 180f else 0f
            arrowExpand.tag = corp
            textViewCompany.tag = this
            textViewCompany.text = corp.corpName

            val hasPath = !corp.path.isNullOrEmpty()

            // Outside selectParent mode the name is only clickable while drilled, where a click
            // returns the group to its root.
            textViewCompany.isClickable = hasPath || selectParent
            imageViewArrowRight.show(hasPath)
            scrollView.show(hasPath)
            arrowExpand.show(!hasPath)

            if (hasPath) {
                // The breadcrumb is rebuilt from the current path on every bind.
                helper.initGroupAsListView(companyPathLayout, PathAdapter(corp.path))
            }
        }

        /**
         * Clicking the entry at position p keeps the first p + 1 entries. Example: with path [A,
         * B, C], clicking B at position 1 removes index 2, leaving [A, B], and the group then
         * lists B's children. Every entry but the last shows a right drawable as a separator.
         */
        inner class PathAdapter(list: List<CorporateNode>) : IBaseAdapter<CorporateNode>(
            companyPathLayout.context,
            list,
            R.layout.company_path_item
        ) {
            override fun updateItemView(i: CorporateNode, position: Int, convertView: View, parent: ViewGroup) {
                // clicking a path entry drops every entry after it
                convertView.setOnClickListener {
                    while (corp.path.size > position + 1) {
                        corp.path.removeAt(position + 1)
                    }
                    expandAdapter.notifyDataSetChanged()
                }

                (convertView as TextView).apply {
                    text = i.corpName
                    showDrawableRight(this, position != count - 1)
                }
            }
        }
    }

    /**
     * Groups are the top-level nodes, and each group's children come from its current drill-down
     * node rather than always from the group itself.
     */
    inner class ExpandAdapter(val list: List<CorporateNode>) : BaseExpandableListAdapter() {
        private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        private val groupLayoutId = R.layout.corporate_list_item

        override fun getGroup(groupPosition: Int): CorporateNode {
            return list[groupPosition]
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // holders are stored as a view tag keyed by groupLayoutId
            val view = convertView ?: layoutInflater.inflate(R.layout.corporate_list_group_item, parent, false).also {
                it.setTag(groupLayoutId, CorpGroupHolder(it))
            }
            val holder = view.getTag(groupLayoutId) as CorpGroupHolder
            holder.update(getGroup(groupPosition), isExpanded)
            return view
        }

        /**
         * With path [B, C], the group lists C's children; with an empty or null path it lists its
         * own.
         */
        private fun getCurrentCorp(groupPosition: Int): CorporateNode {
            val group = getGroup(groupPosition)
            return group.path?.lastOrNull() ?: group
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            // Requires children to be non-null for any node whose children are requested; a null
            // list throws here.
            return getCurrentCorp(groupPosition).children!!.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): CorporateNode {
            return getCurrentCorp(groupPosition).children!![childPosition]
        }

        /**
         * Ids are constant and hasStableIds is false, so the list does not rely on ids to track
         * items.
         */
        override fun getGroupId(groupPosition: Int): Long {
            return 0
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return 0
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        /**
         * Children are not selectable as list items; their clicks go through the itemView listener
         * set in BaseHolder.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val view = convertView ?: layoutInflater.inflate(groupLayoutId, parent, false).also {
                it.setTag(groupLayoutId, ExpandChildHolder(it))
            }
            val holder = view.getTag(groupLayoutId) as ExpandChildHolder
            holder.update(getChild(groupPosition, childPosition), groupPosition, childPosition)
            return view
        }

        override fun getGroupCount() = list.size
    }


}

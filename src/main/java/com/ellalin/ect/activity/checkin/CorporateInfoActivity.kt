/*
 * Shows and edits one company record (name, phone, address, parent company and type) together with
 * a list of its customers. onCreate reads an ActionType and an optional CorporateInfo from the
 * intent, and updateView copies that record into fixed rows of contentLayout and the customer
 * RecyclerView. Picker screens send their results back through EventBus handlers, which change
 * corporateInfo and call updateView again. save first checks that every input field in the scroll
 * view is filled, then sends the record to the api. Once a save has succeeded, onDestroy posts the
 * saved record.
 */
package com.ellalin.ect.activity.checkin

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.ActivityKiller
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.get
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.layoutManagerOfLinearV
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.showDrawableRight
import com.garrolia.xintent.simple.SimpleTextWatcher
import com.garrolia.xintent.toast
import com.garrolia.xintent.toastHint
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.base.ActionType
import com.ellalin.ect.data.base.DictionaryData
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CustomerInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 添加公司 信息维护
 */
class CorporateInfoActivity : BaseActivity(), IEventBus {
    /**
     * Caches the two dictionary lists used by the company-type picker, so each one is fetched only
     * while it is still empty.
     */
    private val corpType = CorpType()
    /**
     * Set only after a successful save, and read by onDestroy to decide whether to post the
     * record.
     */
    private var updated = false
    /**
     * Handed to AddCustomerActivity and replaced by whatever its callback returns, so later add
     * calls reuse it.
     */
    private var customerPositions: List<DictionaryData>? = null
    lateinit var address: TextView
    lateinit var adapter: AdapterX<HolderShow, CustomerInfo>
    private lateinit var actionType: ActionType
    private lateinit var corporateInfo: CorporateInfo
    lateinit var name: TextView
    lateinit var mobile: TextView
    /**
     * A change to any one of the three fields copies all three back into corporateInfo, so the
     * record always holds the current text.
     */
    private val watcher = object:SimpleTextWatcher(){
        override fun afterTextChanged(editable: Editable) {
            corporateInfo.corpName = name.text.toString()
            corporateInfo.tel = mobile.text.toString()
            corporateInfo.address = address.text.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_info)
        // The ActionType extra is required and `!!` throws if it is missing. A missing
        // CorporateInfo falls back to a new empty record.
        actionType = XIntent.readSerializableExtra(this, ActionType::class.java)!!
        corporateInfo = XIntent.readSerializableExtra(this, CorporateInfo::class.java)?: CorporateInfo()
        corporateInfo.init()
        val title = findViewById<TextView>(R.id.textViewTITLE)
        title.showDefaultOrHint(actionType.isEdit || actionType.isShow)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.isNestedScrollingEnabled = false
        updateView()
        setOnClickListener()
        val view = findViewById<LinearLayout>(R.id.addCustomerLayout)
        // The add-customer row is hidden when the screen is opened for selection.
        view.show(!actionType.isSelect)
    }

    fun setOnClickListener() {
        findViewById<TextView>(R.id.titleButtonRight).setOnClickListener { save() }
        findViewById<TextView>(R.id.textViewParentCompany).setOnClickListener {CorporateManageActivity.start(context, ActionType.SELECT,true) }
        // The type can only be picked after a parent is set, because onGetMessage derives the
        // inner or external type from the parent.
        findViewById<TextView>(R.id.textViewCompanyType).setOnClickListener { if (corporateInfo.parentId != null) showCompanyTypes() else helper.showDialogWarning(context,"请先选择父级公司") }
        findViewById<ImageView>(R.id.buttonAdd).setOnClickListener { addCustomer() }
    }

    private fun addCustomer() {
        // Only unsaved customers are passed on, and the last flag tells the add screen whether the
        // company already exists.
        val iterable =
            corporateInfo.customerInfos.filter { it.isNew() }
        AddCustomerActivity.start(context, corporateInfo, iterable, !corporateInfo.isNew,customerPositions) {customerPositions = it}
    }

    private fun showCompanyTypes() {
        // Each step moves on only by calling next.next(). The internal category dictionary is
        // loaded first, then the external one, and only then does the picker open with the record
        // and both lists.
        Waterfall.flow<Any> { next ->
            if(corpType.inner.isEmpty())api.fetchDictionaryDatas("CORPCATEGORY_INT").subscribeX(context){data ->
                corpType.inner = data.data
                next.next()
            }else next.next()
        }.flow<Any> { next ->
            if(corpType.external.isEmpty())api.fetchDictionaryDatas("CORPCATEGORY_EXT").subscribeX(context){data ->
                corpType.external = data.data
                next.next()
            }else next.next()
        }.flow<Any> { XIntent.startActivity(context, SelectCompanyTypeActivity::class.java,corporateInfo,corpType) }
    }

    /**
     * Receives the parent chosen in CorporateManageActivity. If the parent's isInner differs from
     * the record's, the type is reset and the category is cleared, so getCorpType shows an empty
     * type until a new one is picked.
     */
    @Subscribe
    fun onGetMessage(p: ParentCorp) {
        corporateInfo.parentId = p.data.id
        corporateInfo.parentName = p.data.corpName
        if(corporateInfo.isInner != p.data.isInner) {
            corporateInfo.setCorpType(p.data.isInner)
            corporateInfo.corpCategoryName = null
        }
        updateView()
    }

    @Subscribe
    fun onUpdateCompanyType(msg: SelectCompanyTypeMsg) {
        // The picker sends back a whole record, which replaces the current one.
        corporateInfo = msg.msg
        updateView()
    }
    @Subscribe
    fun onNewCustomers(msg:EditCustomerMSG){
        // A null payload means the list is reloaded from the server by company id. Otherwise the
        // new customers are placed at the top of the list.
        if (msg.data == null){
            api.fetchCustomersByCorpId(corporateInfo.id.toInt())
                    .subscribeX(context) { data -> setAdapter(data.data.datas) }
        }else{
            adapter.datas.addAll(0,msg.data)
            adapter.notifyDataSetChanged()
        }
    }
    private fun setAdapter(datas: List<CustomerInfo>?){
        // A null list becomes an empty list, and a new adapter is built on every call.
        corporateInfo.customerInfos = datas?: emptyList()
        adapter = AdapterX<HolderShow,CustomerInfo>(context,HolderShow::class,corporateInfo.customerInfos,this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    private fun save() {
        if (isInvalidData()) return
        // The type row is checked separately because isInvalidData only looks at EditText
        // children.
        if (findViewById<TextView>(R.id.textViewCompanyType).toastHint(true)) return
        api.insertCorporate(corporateInfo).subscribeX(context) {
            // Keeps the server's copy so that onDestroy posts the saved record. The success toast
            // is skipped in select mode.
            corporateInfo = it.data
            ActivityKiller.kill(CorporateManageActivity::class.java)
            if(!actionType.isSelect)toast("保存成功")
            updated = true
            finish()
        }
    }

    /**
     * 判断数据是否有效
     */
    private fun isInvalidData(vg: ViewGroup = findViewById<NestedScrollView>(R.id.nestedScrollView)): Boolean {
        // Customer rows are skipped, so only the company fields are checked.
        if (vg is RecyclerView) return false
        // Walks the views depth-first in layout order and stops at the first empty EditText. For
        // example, if the name is filled but the phone is empty, only the phone hint is shown,
        // true is returned and the address is never checked.
        vg.childCount.takeIf { it > 0 }?.let {
            var i = 0
            while (i < it) {
                val child = vg.get<View>(i++)
                if (child is EditText) {
                    if (child.isEmpty()) {
                        child.toastHint()
                        return true
                    }
                }
                if (child is ViewGroup) {
                    if (isInvalidData(child)) return true
                }
            }
        } ?: return false
        return false
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only a saved record is broadcast. Closing without saving posts nothing.
        if (updated) EventBus.getDefault().post(corporateInfo)
    }

    companion object {
        /**
         * When a record is given, its customers are fetched and stored on it before the screen
         * opens. With null, the screen opens at once.
         */
        fun start(context: Context, action: ActionType, info: CorporateInfo? = null) {
            Waterfall.flow<Any> { next ->
                info?.let {
                    api.fetchCustomersByCorpId(it.id.toInt()).subscribeX(context){data ->
                        info.customerInfos = data.data.datas
                        next.next()
                    }
                }?: next.next()
            }.flow<Any> {
                XIntent.startActivity(context,CorporateInfoActivity::class.java,action,info)
            }
        }
    }

    /**
     * Add and Edit modes allow editing, and every other ActionType shows the fields read-only.
     */
    private fun isEditMode(): Boolean {
        return actionType.isEdit || actionType.isAdd
    }

    private fun updateView() {
        // The save button appears only in Add mode.
        findViewById<TextView>(R.id.titleButtonRight).show(actionType.isAdd)
        name = initCompnayInfo(1, "公司名称", corporateInfo.corpName)
        mobile = initCompnayInfo(2, "公司电话", corporateInfo.tel)
        address = initCompnayInfo(3, "公司地址", corporateInfo.address)
        initCompnayInfo(4, "父级公司", corporateInfo.parentName)
        initCompnayInfo(5, "公司类型",getCorpType())
        mobile.inputType = InputType.TYPE_CLASS_PHONE
        findViewById<RecyclerView>(R.id.recyclerView).layoutManagerOfLinearV()
        setAdapter(corporateInfo.customerInfos)
    }

    /**
     * 公司类型名与类别名，未选类别时为空
     */
    private fun getCorpType(): String {
        // For a type "A" and category "B" this returns "A    B", with four spaces between them.
        return if (corporateInfo.corpCategoryName != null) "${corporateInfo.corpTypeName}    ${corporateInfo.corpCategoryName}" else ""
    }

    /**
     * The row's record comes from the tag set in HolderShow.update. An unsaved customer opens the
     * add screen again, and a saved one asks for confirmation before calling its mobile number.
     */
    val onMobileClickListener = View.OnClickListener {v ->
        val customerInfo = v.tag as CustomerInfo
        if (customerInfo.isNew())addCustomer()
        else helper.showDefaultConfirmDialog(context,"是否拨打此电话？","拨打","取消"){
            if (it){
                helper.startCall(context,customerInfo.mobile)
            }
        }
    }
    /**
     * Expects the child of contentLayout at index to be a row holding the label at 0, a view at 1
     * that is shown only in edit mode, and the value view at 2. Indexes 1 to 5 are the five
     * company rows.
     */
    private fun initCompnayInfo(index: Int, label: String, info: String? = null): TextView {
        val infoLayout = findViewById<LinearLayout>(R.id.contentLayout).getChildAt(index) as ViewGroup
        val labelT = infoLayout.getChildAt(0) as TextView
        labelT.text = label
        val editMode = isEditMode()
        infoLayout.getChildAt(1).show(editMode)
        val infoT = infoLayout.getChildAt(2) as TextView
        infoT.text = info?: ""
        infoT.isEnabled = editMode
        val isEt = infoT is EditText
        if (isEt) (infoT as EditText).hint = "请输入$label"
        // Text rows get the shared watcher. Picker rows (parent and type) show a right-hand
        // drawable in edit mode instead.
        if (isEt) infoT.addTextChangedListener(watcher) else infoT.showDrawableRight(editMode)
        return infoT
    }

    inner class HolderShow(view: View):IViewHolder<CustomerInfo>(view,R.layout.customer_one_item){
        val name: TextView = view.findViewById<TextView>(R.id.textViewName)
        val mobile: TextView = view.findViewById<TextView>(R.id.textViewMobile)
        private val  positionName: TextView = view.findViewById<TextView>(R.id.textViewPosition)
        init {
            view.setOnClickListener(onMobileClickListener)
        }
        @SuppressLint("SetTextI18n")
        override fun update(data: CustomerInfo, position: Int) {
            // onMobileClickListener reads this tag back.
            itemView.tag = data
            positionName.text = data.positionName
            name.text = data.name
            mobile.showDrawableRight(data.isNew())
            // For an unsaved customer the mobile value is shown only as a hint, and the text is
            // left empty.
            if (data.isNew()){
                mobile.text = ""
                mobile.hint = data.mobile
            }else mobile.text = data.mobile
        }
    }
}

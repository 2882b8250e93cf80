/*
 * Shows the customers of one corporation as a searchable list and lets the user add or edit
 * entries. start fetches the list from the API, puts a new selected customer at its head, and
 * launches the screen with the selection, list, corporation and save flag as extras. Edit results
 * come back as EditCustomerMSG events through onGetMessage, which either refetches the list or
 * merges in the returned customers.
 */
package com.ellalin.ect.activity.checkin

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xintent.show
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CustomerInfo
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class SelectCustomerActivity : BaseSelectListItemActivity<CustomerInfo>(), IEventBus {

    companion object {
        fun start(context: Context, corp: CorporateInfo, selectedItem: CustomerInfo?, saveNewRecord: Boolean) {
            BaseActivity.api.fetchCustomersByCorpId(corp.id).subscribeX(context) {
                it.data.datas.apply {
                    // Only a selected customer flagged isNew is inserted at index 0 of the fetched
                    // list.
                    if (selectedItem!=null&&selectedItem.isNew) add(0,selectedItem)
                }.let { XIntent.startActivity(context, SelectCustomerActivity::class.java, selectedItem, it as Serializable, corp, saveNewRecord) }
            }
        }
    }

    private var saveNewRecord = true
    private lateinit var corp: CorporateInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_customer)
        corp = XIntent.readSerializableExtra(this, CorporateInfo::class.java)!!
        saveNewRecord = XIntent.readSerializableExtra(this, Boolean::class.javaObjectType, true)!!
        findViewById<TextView>(R.id.buttonAdd).setOnClickListener {
            // Opens the add screen with an empty customer list and this screen's save flag.
            AddCustomerActivity.start(context, corp, listOf(), saveNewRecord)
        }

    }


    /**
     * Reads the CustomerInfo that updateItemView stored on the button's parent row, then opens it
     * for editing with saving turned off.
     */
    private val editClickListener = View.OnClickListener {
        val parent = it.parent as View
        val customerInfo = parent.tag as CustomerInfo
        customerInfo.initTempId()
        AddCustomerActivity.start(context, corp, listOf(customerInfo),false)
    }

    @Subscribe
    fun onGetMessage(msg: EditCustomerMSG) {
        val data = msg.data
        // A null payload reloads the full list from the server. Otherwise removeAll first drops
        // equal entries, so adding them back at the top leaves no duplicates.
        if (data == null) {
            api.fetchCustomersByCorpId(corp.id).subscribeX(context) {
                setAdapter(it.data.datas)
            }
        } else {
            getAdapter().run {
                datas.removeAll(data)
                datas.addAll(0, data)
                notifyDataSetChanged()
            }
        }
    }

    override fun onSearch(datas: List<CustomerInfo>, key: String): List<CustomerInfo> {
        // Case-sensitive substring match on name; an empty key keeps every item.
        return datas.filter { it.name.contains(key) }
    }

    override fun getListItemLayoutId(): Int {
        return R.layout.customer_info_item
    }

    override fun updateItemView(i: CustomerInfo, convertView: View) {

        convertView.run {
            tag = i
            // The edit button is shown only for new customers.
            convertView.findViewById<View>(R.id.buttonEdit).let { it.show(i.isNew);it.setOnClickListener(editClickListener) }

            XCommon.setText(this, R.id.textViewName, i.name)
            XCommon.setText(this, R.id.textViewJob, i.positionName)
            XCommon.setText(this, R.id.textViewPhone, i.mobile)
        }
    }

}

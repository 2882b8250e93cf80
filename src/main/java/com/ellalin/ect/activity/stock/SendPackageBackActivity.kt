/*
 * Collects a return-goods request for the DeliveryRecord passed in the intent and submits it
 * through api.commitReturnGoods. deliveryTypeView maps each DeliveryType to the input views it
 * uses; each type's isChecked flag decides which rows are visible, while req.delivery_type decides
 * which rows isValidCommit checks. Reasons and express companies are fetched on the first tap of
 * their field, cached in fields, and offered in option dialogs that write the chosen value into
 * req. After a successful submit the activity reports completion, passes PackageTravelActivity to
 * ActivityKiller.kill and posts the record on the default EventBus.
 */
package com.ellalin.ect.activity.stock

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.ActivityKiller
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.formatText
import com.garrolia.xintent.label
import com.garrolia.xintent.hasDrawableRight
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.showTipWithLabel
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.stock.DeliveryRecord
import com.ellalin.ect.data.stock.DeliveryType
import com.ellalin.ect.data.stock.ReturnGoodsRequest
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.util.showOptionDialog

import kotlinx.android.synthetic.main.activity_send_package_back.*

import org.greenrobot.eventbus.EventBus

class SendPackageBackActivity : BaseActivity() {
    private lateinit var record: DeliveryRecord
    internal val req = ReturnGoodsRequest()
    internal var reasons: List<DictItem>? = null
    internal var expressCompanies: List<DictItem>? = null
    private lateinit var deliveryTypeView: Map<DeliveryType, List<TextView>>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_package_back)
        // The !! throws if XIntent.with returns null or no DeliveryRecord extra is found, so this
        // screen needs that extra to start.
        record = XIntent.with(this)?.readExtra(DeliveryRecord::class.java, null)!!
        req.id = record.delivery_id
        textViewTip.formatText(record.batch_no)
        textViewStorageName.text = record.from_sto_name
        initDeliveryType()
        initOnClickListener()
    }


    private fun initDeliveryType() {
        // Views shared by several types, such as textViewStorageName and editTextFee, appear in
        // several lists; SPECIAL and ENTRUST use the same rows.
        deliveryTypeView = mutableMapOf(
                DeliveryType.EXPRESS to mutableListOf(textViewStorageName, textViewReason,
                        textViewDeliveryType, textViewCompany, editTextPackageNumber, editTextFee),
                DeliveryType.SPECIAL to mutableListOf(textViewStorageName, textViewReason,
                        textViewDeliveryType, editTextCarNumber, editTextPhone, editTextFee),
                DeliveryType.ENTRUST to mutableListOf(textViewStorageName, textViewReason,
                        textViewDeliveryType, editTextCarNumber, editTextPhone, editTextFee),
                DeliveryType.DIRECT to mutableListOf(textViewStorageName, textViewReason,
                        textViewDeliveryType, editTextFee))
        // isChecked is stored on the enum constants, so it outlives this activity; it is reset
        // here to match the EXPRESS default in req.
        req.delivery_type = DeliveryType.EXPRESS.code
        DeliveryType.values().forEach {
            it.isChecked = it == DeliveryType.EXPRESS
        }
        showDeliveryType()
    }

    /**
     * Throws if req.delivery_type matches no DeliveryType code.
     */
    private val deliveryType: DeliveryType
        get() = DeliveryType.values().firstOrNull { it.code == req.delivery_type }!!

    private fun SendPackageBackActivity.showViews(type: DeliveryType) {
        deliveryTypeView.getValue(type).forEach {
            showItem(it, type.isChecked)
        }
    }

    /**
     * Hides the rows of all unchecked types first, then shows the rows of the checked one,
     * so rows shared between types stay visible.
     */
    fun showDeliveryType() {
        deliveryTypeView.keys.filter { !it.isChecked }
                .forEach {
                    showViews(it)
                }
        deliveryTypeView.keys.firstOrNull { it.isChecked }
                ?.let {
                    showViews(it)
                }

    }

    private fun showItem(view: View, show: Boolean) {
        // Visibility is set on the parent, not the view, so each whole row is shown or hidden
        // together.
        view.parent.run { this as View }.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initOnClickListener() {
        textViewReason.setOnClickListener {
            chooseReason(it)
        }
        textViewDeliveryType.setOnClickListener {
            val list = deliveryTypeView.keys.toList()
            showOptionDialog(textViewDeliveryType.label.text.toString(),
                    4, list) { item ->
                textViewDeliveryType.text = item.optionText
                // showDeliveryType picks rows by isChecked, while isValidCommit picks them by
                // req.delivery_type through deliveryType.
                req.delivery_type = item.code
                showDeliveryType()
            }
        }
        textViewCompany.setOnClickListener {
            chooseExpressCompany(it)
        }
        buttonCancel.setOnClickListener {
            finish()
        }
        buttonCommit.setOnClickListener {
            commit()
        }
    }

    private fun isValidCommit(): Boolean {
        // Only views of the current type are checked; for example, with EXPRESS and an empty
        // editTextPackageNumber whose label has a right drawable, its tip is shown and the commit
        // stops.
        val view = deliveryTypeView.getValue(deliveryType)
                .firstOrNull { it.isEmpty() && it.label.hasDrawableRight() }
        view?.let {
            it.showTipWithLabel()
            return false
        }
        return true
    }

    fun commit() {
        if (isValidCommit()) {
            // All four fields are copied whatever the type, so rows hidden for this type still
            // send their current text, which may be empty.
            req.delivery_no = editTextPackageNumber.text.toString()
            req.vehicleplate = editTextCarNumber.text.toString()
            req.contact_no = editTextPhone.text.toString()
            req.delivery_fee = editTextFee.text.toString()
            // The success lambda alone closes the screen and posts the record, so a failed request
            // leaves the user here.
            api.commitReturnGoods(req).subscribeX(context, {
                showActionDone()
                ActivityKiller.kill(PackageTravelActivity::class)
                EventBus.getDefault().post(record)
            })
        }
    }

    private fun chooseReason(v: View) {
        // The first step calls f.next() only once reasons is set, either right away from the cache
        // or from the fetch's callback, so the dialog in the second step never opens before the
        // list is loaded.
        Waterfall
                .flow { f ->
                    if (reasons == null) {
                        api.fetchReturnReasons().subscribeX(context, {
                            reasons = it.data.datas
                            f.next()
                        })
                    } else
                        f.next()
                }
                .flow {
                    showOptionDialog(v.label.text.toString(), 1, reasons!!) { item ->
                        textViewReason.text = item.optionText
                        // The label shows optionText, but the request stores the item's value.
                        req.delivery_reason = item.value
                    }
                }
    }

    private fun chooseExpressCompany(v: View) {
        // Uses the same load-once-then-show pattern as chooseReason, with its own expressCompanies
        // cache.
        Waterfall
                .flow { f ->
                    if (expressCompanies == null) {
                        api.fetchExpressCompanies().subscribeX(context, {
                            expressCompanies = it.data.datas
                            f.next()
                        })
                    } else
                        f.next()
                }
                .flow {
                    showOptionDialog(v.label.text.toString(), 1, expressCompanies!!) { item ->
                        textViewCompany.text = item.optionText
                        // textViewCompany is listed only for EXPRESS, so the company is validated
                        // and shown only for that type.
                        req.delivery_corp = item.value
                    }
                }
    }
}

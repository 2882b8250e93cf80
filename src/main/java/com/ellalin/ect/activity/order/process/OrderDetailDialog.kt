/*
 * Builds a bottom-anchored order detail dialog whose action buttons depend on the user's role and
 * the order's status, and runs the chosen order action against the API. show fills the detail,
 * map, dispatch and contact sections, then wires the reject and commit buttons: clerks get
 * assignment pages, while others can accept, start, reject or, as area managers, transfer orders.
 * Each action picks the install, repair or remove endpoint from the order type and, on success,
 * posts its request object on the default EventBus. Multi-step actions run as Waterfall chains,
 * where each step hands its value to the next through next and preResult.
 */
package com.ellalin.ect.activity.order.process

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.bottomGravity
import com.garrolia.xintent.enableInputMethod
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.user.WebPageActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.data.order.Order
import com.ellalin.ect.data.order.OrderStatus
import com.ellalin.ect.data.order.OrderType
import com.ellalin.ect.data.order.RejectOrderRequest
import com.ellalin.ect.data.order.StartOrderRequest
import com.ellalin.ect.data.order.TransfOrderRequest
import com.ellalin.ect.data.EmployeeInfo
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.util.icon
import com.ellalin.ect.util.moveCamera
import com.ellalin.ect.util.showOptionDialog

import ezy.ui.view.RoundButton

import org.greenrobot.eventbus.EventBus

class OrderDetailDialog : IOrderDetail {
    /**
     * The isAreaManager flag changes both what is shown and what the reject button does; the
     * status branches below run after the reject button is made visible, so they can still hide
     * it.
     */
    fun show(context: Context, data: Order, isAreaManager: Boolean) {
        val dialog = App.helper.showDialog(context, R.layout.order_detail_dialog)
        dialog.bottomGravity()
        val root = dialog.findViewById<View>(R.id.rootLayout)
        showDetailOne(root.findViewById<LinearLayout>(R.id.detailOne), data)
        showLocation(root.findViewById(R.id.mapView), LatLng(data.lat, data.lng))
        showDispatchInfo(data, root.findViewById(R.id.dispatchInfo))
        if (isAreaManager) {
            root.findViewById<TextView>(R.id.textViewProcessUserName).show()
            root.findViewById<TextView>(R.id.textViewProcessUserName).formatText(data.imp_by_name)
            // An area manager looking at an order that is in progress and held by someone else
            // sees the processing user's name but gets no action buttons.
            if (data.status.isProcessing() && !data.isMine()) root.findViewById<LinearLayout>(R.id.actionLayout).gone()
        }
        showContact(data, root.findViewById<LinearLayout>(R.id.contactLayout))
        root.findViewById<RoundButton>(R.id.buttonReject).show()
        root.findViewById<RoundButton>(R.id.buttonReject).showDefaultOrHint(!isAreaManager)
        root.findViewById<RoundButton>(R.id.buttonReject)
                .setOnClickListener {
                    dialog.dismiss()
                    // The same button has two meanings: for an area manager it opens the transfer
                    // flow, for anyone else the reject-with-remark flow.
                    if (isAreaManager) dispartOrder(context, data) else rejectOrder(context, data)
                }
        when {
            // Clerks skip the accept and start logic entirely; their buttons are configured by
            // initClerkBusiness.
            User.it.isClerk() -> initClerkBusiness(dialog, root, data)
            else -> when (data.status) {
                OrderStatus.WAIT_ACCEPT -> root.findViewById<RoundButton>(R.id.buttonCommit)
                        .setOnClickListener {
                            dialog.dismiss()
                            acceptOrder(context, data)
                        }
                OrderStatus.WAIT_PROCESS -> {
                    root.findViewById<RoundButton>(R.id.buttonCommit).showDefaultOrHint(false)
                    root.findViewById<RoundButton>(R.id.buttonCommit)
                            .setOnClickListener {
                                dialog.dismiss()
                                startOrder(context, data)
                            }
                }
                else -> {
                    // Statuses other than waiting to accept or waiting to process offer no action,
                    // so both buttons are hidden.
                    root.findViewById<RoundButton>(R.id.buttonReject).gone()
                    root.findViewById<RoundButton>(R.id.buttonCommit).gone()
                }
            }
        }

    }

    /**
     * The commit button gets a new label and a listener that opens the assignment page, with
     * isDispatch true for an order waiting for dispatch and false for one already waiting for
     * acceptance; dispatchClerkOrder reuses the label set here as the page title.
     */
    private fun initClerkBusiness(dialog: Dialog, root: View, data: Order) {
        root.findViewById<RoundButton>(R.id.buttonReject).gone()
        when (data.status) {
            // The also block runs while the label is assigned, so the listener is attached in the
            // same step.
            OrderStatus.WAIT_DISPATCH -> root.findViewById<RoundButton>(R.id.buttonCommit).text = "派单"
                    .also {
                        root.findViewById<RoundButton>(R.id.buttonCommit).setOnClickListener {
                            dialog.dismiss()
                            dispatchClerkOrder(root, data, true)
                        }
                    }
            OrderStatus.WAIT_ACCEPT -> root.findViewById<RoundButton>(R.id.buttonCommit).text = "转派"
                    .also {
                        root.findViewById<RoundButton>(R.id.buttonCommit).setOnClickListener {
                            dialog.dismiss()
                            dispatchClerkOrder(root, data, false)
                        }
                    }
            else -> {
                root.findViewById<RoundButton>(R.id.buttonReject).gone()
                root.findViewById<RoundButton>(R.id.buttonCommit).gone()
            }
        }
    }

    // Opens the order assignment page, titled with the commit button's text
    private fun dispatchClerkOrder(view: View, order: Order, isDispatch: Boolean) {
        // The URL is built from the task id, order id, whether the order is an install, and
        // whether this is a first dispatch or a reassignment.
        val url = App.getInstance(view.context).apiUtil.getAssignOrderUrl(order.task_id, order.id, order.order_type.isInstall(), isDispatch)
        WebPageActivity.start(view.context, view.findViewById<RoundButton>(R.id.buttonCommit).text.toString(), url)
    }

    /**
     * Three chained steps: load the group's employees for the current employee id, let the user
     * pick one, then send the transfer request for that person.
     */
    private fun dispartOrder(context: Context, data: Order) {
        Waterfall.flow {
            ApiUtil.api.fetchGroupEmployees(User.empId)
                    .subscribeX(context) {
                        // The employee list is passed on as the result of this step and read back
                        // as preResult by the next one.
                        next(it.data)
                    }
        }.flow {
            @Suppress("UNCHECKED_CAST")
            val models = preResult as List<EmployeeInfo>
            // The picker shows the employee list under the given title, and choosing an entry
            // passes that entry's userid on to the final step.
            context.showOptionDialog("施工人员", 1, models) {
                next(it.userid)
            }.setButtonText("转派")
        }.flow {
            // The chosen id arrives untyped, so it is cast to Number before conversion.
            val userId = (preResult as Number).toInt()
            val request = TransfOrderRequest(data.id, userId)
            // The when has no else branch, so as an expression it must cover every OrderType
            // value; a new order type will not compile until it gets an endpoint here and in the
            // other actions.
            val observable = when (data.order_type) {
                OrderType.INSTALL -> ApiUtil.api.transfInstallOrder(data.task_id, request)
                OrderType.REPAIR -> ApiUtil.api.transfRepairOrder(data.task_id, request)
                OrderType.REMOVE -> ApiUtil.api.transfRemoveOrder(data.task_id, request)
            }
            observable.subscribeX(context) {
                App.helper.showDialogOk(context)
                EventBus.getDefault().post(request)
            }
        }
    }

    private fun acceptOrder(context: Context, data: Order) {
        // Accepting reuses the transfer request shape, naming the current user as the new holder.
        val request = TransfOrderRequest(data.id, User.it.userId)
        val observable = when (data.order_type) {
            OrderType.INSTALL -> ApiUtil.api.acceptInstallOrder(data.task_id, request)
            OrderType.REPAIR -> ApiUtil.api.acceptRepairOrder(data.task_id, request)
            OrderType.REMOVE -> ApiUtil.api.acceptRemoveOrder(data.task_id, request)
        }
        observable.subscribeX(context) {
            EventBus.getDefault().post(request)
        }
    }

    /**
     * The request is filled in two stages: order id and assigner now, the remark only once the
     * user has entered one.
     */
    private fun rejectOrder(context: Context, data: Order) {
        val request = RejectOrderRequest().apply {
            orderId = data.id
            assignBy = data.assign_by
        }
        Waterfall.flow {
            getRemark(context) { remark ->
                request.remark = remark
                // Cancelling the remark dialog never calls the callback, so the chain stops and no
                // reject request is sent.
                next()
            }
        }.flow {
            val observable = when (data.order_type) {
                OrderType.INSTALL -> ApiUtil.api.rejectInstallOrder(data.task_id, request)
                OrderType.REPAIR -> ApiUtil.api.rejectRepairOrder(data.task_id, request)
                OrderType.REMOVE -> ApiUtil.api.rejectRemoveOrder(data.task_id, request)
            }
            observable.subscribeX(context) {
                EventBus.getDefault().post(request)
                App.helper.showDialogOk(context)
            }
        }
    }

    private fun startOrder(context: Context, data: Order) {
        val request = StartOrderRequest(data.id)
        val observable = when (data.order_type) {
            OrderType.INSTALL -> ApiUtil.api.startInstallOrder(request)
            OrderType.REPAIR -> ApiUtil.api.startRepairOrder(request)
            OrderType.REMOVE -> ApiUtil.api.startRemoveOrder(request)
        }
        observable.subscribeX(context) {
            EventBus.getDefault().post(request)
            // After a successful start, only the current holder is taken on to the processing
            // screen; others just get the posted event.
            if (data.isMine()) ProcessOrderActivity.start(context, data)
        }
    }


    /**
     * The callback fires only from the commit button and only with non-empty text, so every remark
     * it receives has at least one character.
     */
    private fun getRemark(context: Context, callback: (String) -> Unit) {
        val dialog = App.helper.showDialog(context, R.layout.order_reject_remark_dialog)
        dialog.bottomGravity()
        val editTextRemark = dialog.findViewById<EditText>(R.id.editTextRemark)
        dialog.enableInputMethod(editTextRemark)
        dialog.findViewById<View>(R.id.buttonCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.buttonCommit).setOnClickListener {
            if (editTextRemark.isNotEmpty()) {
                dialog.dismiss()
                callback(editTextRemark.text.toString())
            }
        }
        editTextRemark.afterTextChanged {
            // The counter under the field is refreshed after each edit with the current length.
            XCommon.setTextWithFormat(dialog, R.id.textViewRemarkCount, it.length)
        }
    }

    /**
     * MapView needs its lifecycle calls forwarded by hand; here onCreate is called once the view
     * is on screen and onDestroy when it leaves the window.
     */
    private fun showLocation(mapView: MapView, latLng: LatLng) {
        // Setup waits 500 ms and is skipped if the dialog was closed before then, so a detached
        // map is never created.
        mapView.postDelayed({
            if (!mapView.isAttachedToWindow) return@postDelayed
            mapView.onCreate(null)
            mapView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) = mapView.onDestroy()
            })
            val aMap = mapView.map
            aMap.uiSettings.isZoomControlsEnabled = false
            // The camera centers on the order at zoom level 15, and a single marker is placed
            // there with zoom buttons turned off.
            aMap.moveCamera(latLng, 15f)
            aMap.addMarker(MarkerOptions().position(latLng).icon(R.drawable.icon_location_order))
        }, 500)
    }
}

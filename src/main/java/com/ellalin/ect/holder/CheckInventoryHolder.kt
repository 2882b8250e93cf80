/*
 * List row for one inventory-check item. update binds a CheckInventory into the row's text views
 * and stores it in itemView.tag, and both buttons read the item back from that tag when clicked.
 * The scan button hands the item to the owning CheckInventoryActivity. The lost button asks for
 * confirmation, then calls the applyLost API with the item's id, shows a success message and asks
 * the activity to reload its list. Which button is shown depends on whether the pack type is SIM.
 */
package com.ellalin.ect.holder

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.context
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.show
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.activity.stock.CheckInventoryActivity
import com.ellalin.ect.data.stock.CheckInventory
import com.ellalin.ect.formatTextNoNull
import com.ellalin.ect.net.ApiUtil
import com.ellalin.ect.setPositiveButton2
import ezy.ui.view.RoundButton

class CheckInventoryHolder(v:View, val activity: CheckInventoryActivity):IViewHolder<CheckInventory>(v,R.layout.check_inventory_item) {
     init {
         // Listeners are set once per holder and read the current item from itemView.tag, so a
         // recycled holder acts on whatever update last bound.
         containerView?.findViewById<RoundButton>(R.id.btApplyLost)!!.setOnClickListener {
             applyLostConfirm()
         }
         containerView?.findViewById<RoundButton>(R.id.btScanForCheck)!!.setOnClickListener {
             // Requires update to have run first, since the tag holds the item.
             activity.scanForCheck(itemView.tag as CheckInventory)
         }
     }

     /**
      * The dialog cannot be dismissed by tapping outside it. Only the confirm button leads to
      * applyLost; cancel just closes the dialog.
      */
     private fun applyLostConfirm() {
         AlertDialog.Builder(context)
                 .setCancelable(false)
                 .setTitle("遗失申请确认")
                 .setMessage("确定申请该设备为遗失设备吗？")
                 .setNegativeButton("取消", null)
                 .setPositiveButton2("确定") {
                     // The dialog is closed before the request starts.
                     it.dismiss()
                     applyLost()
                 }.show()
     }

     private fun applyLost() {
        // The item is read when the user confirms, so the id comes from the row's current binding.
        val inventory:CheckInventory = itemView.tag as CheckInventory
         ApiUtil.api.applyLost(inventory.id)
                 .subscribeX(context) {
                     // The block given to subscribeX shows a success message and asks the activity
                     // to reload, so the item's new state appears in the list.
                     App.helper.showDialogOk(context,"操作成功")
                     activity.refreshForNewList()
                 }
     }
    override fun update(data: CheckInventory, position: Int) {
        // The tag is set first so that the click handlers registered in init find this item.
        itemView.tag = data
        containerView?.findViewById<TextView>(R.id.tv_packType)!!.text = data.packType.des
        containerView?.findViewById<TextView>(R.id.tvWired)?.formatTextNoNull(data.prodmodelspecname)
        containerView?.findViewById<TextView>(R.id.tv_imei)?.formatTextNoNull(data.imei)
        containerView?.findViewById<TextView>(R.id.tvNum)?.formatTextNoNull(data.simnum)
        containerView?.findViewById<TextView>(R.id.tvType)?.formatTextNoNull(data.modelname)
        containerView?.findViewById<TextView>(R.id.tvCardType)?.formatTextNoNull(data.simmodelspecname)
        containerView?.findViewById<TextView>(R.id.tvPerson)?.formatTextNoNull( data.sendName )

        // SIM items hide the scan button and show the contact button; DEVICE and UNIT items do the
        // reverse. For example, packType C shows only btContact.
        containerView?.findViewById<View>(R.id.btScanForCheck)?.show(!data.packType.isSIM())
        containerView?.findViewById<View>(R.id.btContact)?.show(data.packType.isSIM())
    }
}

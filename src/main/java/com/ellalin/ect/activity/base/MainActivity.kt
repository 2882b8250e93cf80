/*
 * Home screen that hosts the tab fragments and, once on creation, starts two server requests. The
 * tab bar is filled from HomeTab's entries and fragments, shown in the tabContent container, and
 * the status bar style follows the selected tab. One request stores fresh user info locally. The
 * other updates the shared pending-inventory count and, if the count is non-zero, shows a dialog
 * that can open CheckInventoryActivity. Both requests run in parallel, and neither waits for the
 * other.
 */
package com.ellalin.ect.activity.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.XIntent
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ellalin.ect.R
import com.ellalin.ect.setPositiveButton2
import com.ellalin.ect.activity.stock.CheckInventoryActivity
import com.ellalin.ect.data.updateWaitInventoryNum
import com.ellalin.ect.data.menu.HomeTab
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Entries and fragments come from HomeTab; the fragments are placed in R.id.tabContent.
        tabLayout.setTabData(HomeTab.getTabEntitys(), this, R.id.tabContent, HomeTab.getTabFragments())
        tabLayout.setOnTabSelectListener(object: OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Only the first tab passes true; every other position passes false.
                setStatusBar(position == 0)
            }

            // Tapping the current tab again does nothing.
            override fun onTabReselect(position: Int) {
            }
        })
        refreshLocalBuffer()
        fetchWaitInventoryNum()
    }

    private fun refreshLocalBuffer(){
        api.fetchUserInfo().subscribeX(applicationContext){
            // The returned data replaces the stored user info and is saved at once, so code that
            // reads it later sees the new values.
            user.userInfo = it.data
            user.save(context)
        }
    }

    // 待盘点数量
    private fun fetchWaitInventoryNum() {
        api.waitInventoryNum().subscribeX(context){
            updateWaitInventoryNum(it.data)
            // The shared count is updated before deciding whether to show the dialog. A missing
            // count or one of exactly zero shows no tip.
            if (it.data != null && it.data != 0){
                showWaitInventoryTip(it.data)
            }
        }
    }

    // Only called with a non-null, non-zero count, so the message never shows "null" or 0.
    private fun showWaitInventoryTip(num: Int?) {
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("待盘点处理")
                .setMessage("您有${num}项待盘点任务，请您及时处理。")
                .setNegativeButton("稍后盘点", null)
                .setPositiveButton2("马上盘点") {
                    // The negative button has a null listener, so it only closes the dialog. Since
                    // the dialog can't be cancelled, one of the two buttons must be pressed.
                    CheckInventoryActivity.start(context)
                }
                .show()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, newLogin: Boolean) {
            // newLogin is handed to XIntent together with the target class.
            XIntent.startActivity(context, MainActivity::class.java, newLogin)
        }
    }

}

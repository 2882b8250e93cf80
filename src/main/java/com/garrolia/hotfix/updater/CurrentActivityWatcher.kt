/*
 * Tracks the current activity and shows a non-cancelable patch-update dialog on it, showing it
 * again on each newly created activity until the user answers. Registering in init ties it to the
 * application's lifecycle callbacks, and show stores the version so onActivityCreated can replay
 * it. Each dialog is kept under the activity that owns it and dismissed when that activity is
 * destroyed. Either button dismisses all dialogs and unregisters, ending the watcher.
 */
package com.garrolia.hotfix.updater

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import java.util.WeakHashMap

internal class CurrentActivityWatcher(activity: Activity) : ActivityLifecycleCallbacks2 {

    private val application = activity.application
    /**
     * Weak keys let a destroyed activity's entry be collected, and onActivityDestroyed also
     * removes and dismisses it explicitly.
     */
    private val dialogs = WeakHashMap<Activity/*创建这个弹窗的Activity*/, Dialog>()
    private var current: Activity? = activity
    private var version: IPatchVersion? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = activity
        // Replays the stored version, if any, so an activity opened while the prompt is pending
        // also gets the dialog.
        show(version)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears current only when the destroyed activity is the tracked one, so a newer activity
        // is kept.
        if (activity == current)
            current = null
        dialogs.remove(activity)?.dismiss()
    }

    fun show(version: IPatchVersion?) {
        if (version != null) {
            this.version = version
            current?.apply {
                // A finishing activity gets no dialog, but the version is already stored for the
                // next created activity.
                if (isFinishing) return
                runOnUiThread(object : Runnable {
                    override fun run() {
                        val dialog = AlertDialog.Builder(this@apply).setMessage("补丁包有更新！")
                            .setCancelable(false)
                            .setPositiveButton("更新", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    PatchVersionUtil(this@apply).download(version, true)
                                    hide(dialog)
                                }
                            }).setNegativeButton("取消", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface, which: Int) {
                                    hide(dialog)
                                }
                            }).create()
                        dialog.show()
                        // Recorded so onActivityDestroyed and hide can dismiss it later.
                        dialogs[this@apply] = dialog
                    }
                })
            }
        }
    }

    private fun hide(dialog: DialogInterface) {
        // Unregistering first stops onActivityCreated from showing the prompt again after the user
        // has answered.
        unregister()
        dialog.dismiss()
        dialogs.values.forEach { it.dismiss() }
        dialogs.clear()
    }

    fun unregister() {
        application.unregisterActivityLifecycleCallbacks(this)
    }
}

package com.garrolia.xintent.debug

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * Debug tool of debuggable builds: lists the activities of the application and starts the one
 * tapped (without extras). Activities annotated with [Ignored] are not listed.
 */
class DebugUtilActivity : Activity() {

    @Target(AnnotationTarget.CLASS)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Ignored

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities
            .orEmpty().map { it.name }
            .filter { it != javaClass.name && !isIgnored(it) }
        val listView = ListView(this)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names.map { it.substringAfterLast('.') })
        listView.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent().setClassName(this, names[position]))
        }
        setContentView(listView)
    }

    private fun isIgnored(className: String) =
        runCatching { Class.forName(className).isAnnotationPresent(Ignored::class.java) }.getOrDefault(true)

    companion object {
        /**
         * In a debuggable build, a long click on the view opens this activity.
         */
        @JvmStatic
        fun initOnViewLongClick(activity: Activity, viewId: Int) {
            if (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return
            activity.findViewById<View>(viewId).setOnLongClickListener {
                activity.startActivity(Intent(activity, DebugUtilActivity::class.java))
                true
            }
        }
    }
}

package com.garrolia.xintent

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import com.garrolia.xintent.interfaces.Selectable

fun Context.toast(msg: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    Toast.makeText(this, msg, duration).show()

@Suppress("DEPRECATION")
val Context.isNetworkConnected: Boolean
    get() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

/**
 * Opens the address in a map app. Without one, a toast tells so.
 */
fun Context.showAddressInMap(address: String?) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address ?: "")))
    if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    else toast("未找到地图应用")
}

fun Int.forUntil(action: (Int) -> Unit) {
    for (i in 0 until this) action(i)
}

@JvmName("forUntilCount")
fun forUntil(count: Int, action: (Int) -> Unit) = count.forUntil(action)

/**
 * Keeps exactly one item checked: the first checked one, or else the first item. Returns it, or
 * null for an empty list.
 */
fun <T : Selectable> List<T>.selectOne(): T? {
    val selected = firstOrNull { it.isChecked == true } ?: firstOrNull()
    forEach { it.isChecked = it === selected }
    return selected
}

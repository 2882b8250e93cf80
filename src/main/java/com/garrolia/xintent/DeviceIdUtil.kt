/*
 * Builds a device identifier string from telephony hardware IDs and the Android ID. When
 * READ_PHONE_STATE is granted, getDeviceImeiMeid gathers IMEI, MEID and device IDs for slots 0 and
 * 1, using the APIs each SDK level offers plus a reflective getImei lookup, and drops empty or
 * all-zero values. getDeviceUUID adds the last 14 characters of the Android ID. It returns a lone
 * ID as it is, or joins several with commas before Base64 encoding.
 */
package com.garrolia.xintent

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64

import androidx.core.content.ContextCompat

/*
    需要具备 android.permission.READ_PHONE_STATE 权限

    <uses-permission android:name="android.permission.READ_PHONE_STATE" />

最终方案是，deviceID + androidid 组合成一个字符串，base64之后使用。（deviceID为null，丢弃）
*/
fun Context.getDeviceUUID(): String? {

    val idSet = try {
        getDeviceImeiMeid().toMutableSet()
    } catch (e: Exception) {
        LinkedHashSet<String>()
    }

    val androidId = getAndroidId()
    // Only an Android ID longer than 14 characters is used, and a 16-character ID contributes its
    // last 14. A shorter or missing ID is dropped.
    if (androidId.length > 14) {
        idSet.add(androidId.substring(androidId.length - 14))
    }

    // A single ID is returned raw, and zero IDs give null.
    return if (idSet.size > 1) {
        val ids = idSet.joinToString(",")
        val data = ids.toByteArray()
        Base64.encodeToString(data, Base64.NO_PADDING or Base64.NO_WRAP)
    } else {
        idSet.firstOrNull()
    }

}

// Android ID
@SuppressLint("HardwareIds")
private fun Context.getAndroidId(): String {
    return Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

@SuppressLint("MissingPermission")
fun TelephonyManager.getIMEI(slotId: Int): String {
    // Any reflection failure, including a null result that fails the String cast, leaves the empty
    // string, which getDeviceImeiMeid later filters out.
    var imei = ""
    try {
        val getImei = javaClass.getMethod("getImei", Integer.TYPE)
        getImei.isAccessible = true
        imei = getImei.invoke(this, slotId) as String
    } catch (ignore: Exception) {
    }
    return imei
}

@SuppressLint(
    "HardwareIds",
    "MissingPermission"
)
fun Context.getDeviceImeiMeid(): List<String> {
    val s = LinkedHashSet<String?>()
    val can = ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.READ_PHONE_STATE
    ) == PackageManager.PERMISSION_GRANTED
    if (can) {
        val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            s.add(manager.getImei(0))
            s.add(manager.getImei(1))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            s.add(manager.getMeid(0))
            s.add(manager.getMeid(1))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            s.add(manager.getDeviceId(0))
            s.add(manager.getDeviceId(1))
        }
        s.add(manager.deviceId)
        s.add(manager.getIMEI(0))
        s.add(manager.getIMEI(1))
    }
    // A value made only of three or more zeros, such as 000000, is removed, and duplicates were
    // already merged by the set.
    val f = Regex("0{3,}")
    return s.filterNotNull().filter { it.isNotEmpty() && !it.matches(f) }
}

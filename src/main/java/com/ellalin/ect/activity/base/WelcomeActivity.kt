/*
 * Runs the welcome screen's startup sequence: it gathers runtime permissions, loads a device
 * identifier, opens login and then closes itself. An integer step counter selects the current
 * step. handleFlow dispatches on that counter, and nextFlow increments it and dispatches again.
 * Steps that wait on a dialog or a permission prompt resume from dismiss listeners or from the
 * permission callback, which re-dispatches the current step. A per-step retry map limits how often
 * the device-id step can end in a permission request.
 */
package com.ellalin.ect.activity.base

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.garrolia.xintent.XCommon
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.getDeviceUUID
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.net.checkPatchVersion
import com.ellalin.ect.util.PermissionSettingUtil

class WelcomeActivity : AppCompatActivity() {

    /**
     * Property initializers run top to bottom, so the step constants below take 0, 1, 2 and 3 in
     * declaration order, and this counter ends at 4.
     */
    private var flowIndex = 0
    private val FLOW_INIT_PERMISSIONS = flowIndex++
    private val FLOW_UNIQUE_DEVICE_ID = flowIndex++
    private val FLOW_SHOW_LOGIN = flowIndex++
    private val FLOW_END = flowIndex++

    private var flow = FLOW_INIT_PERMISSIONS

    /**
     * Keys are step values and values are counts of attempts that ended in a permission request; a
     * missing key counts as zero.
     */
    private val retryCounter = mutableMapOf<Int, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        // The version checks start right after the first step is dispatched, so they do not wait
        // for the sequence to finish.
        handleFlow()
        checkVersion(this)
        checkPatchVersion()
    }

    private fun handleFlow() {
        when (flow) {
            FLOW_INIT_PERMISSIONS -> initPermissions()
            FLOW_UNIQUE_DEVICE_ID -> initUniqueDeviceId()
            FLOW_SHOW_LOGIN -> {
                XIntent.startActivity(this, LoginActivity::class.java)
                // Advancing from here reaches the end step, so this screen finishes as soon as
                // login is started.
                nextFlow()
            }
            FLOW_END -> finish()
        }
    }

    private fun nextFlow() {
        flow++
        handleFlow()
    }

    //region init permissions
    private val REQUEST_CODE_PERMISSION = 10
    private val permissions = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private fun initPermissions() {
        // Only missing permissions are requested; when all are already granted, the step is
        // skipped at once.
        val notGranted = permissions.filter {
            ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (notGranted.isNotEmpty()) {
            // The system prompt is shown only after the explanation dialog is dismissed.
            App.helper.showDialog(this, "因为业务原因，应用需要一些权限，请同意！").setOnDismissListener {
                ActivityCompat.requestPermissions(this, notGranted.toTypedArray(), REQUEST_CODE_PERMISSION)
            }
        } else nextFlow()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSION) {
            val notGranted = permissions.filter {
                ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
            // After a denial, a false rationale result marks a permission the system will no
            // longer prompt for, so it can only be enabled from settings.
            val alwaysDenied = notGranted.filter {
                !ActivityCompat.shouldShowRequestPermissionRationale(this, it)
            }
            // If nothing is blocked, the current step is dispatched again: the permissions step
            // asks again for whatever is still missing, and the device-id step retries within its
            // limit.
            if (alwaysDenied.isNotEmpty()) {
                App.helper.showDialog(this, "您禁用了一些权限，请手动开启权限").setOnDismissListener {
                    val permissionUtil = PermissionSettingUtil(this)
                    permissionUtil.startPermissionActivity()
                    // The permissions step advances, since asking again cannot succeed; other
                    // steps re-run and re-check permissions themselves. The settings screen is
                    // opened without waiting for the user to return.
                    if (flow == FLOW_INIT_PERMISSIONS) nextFlow() else handleFlow()
                }
            } else handleFlow()
        }
    }
    //endregion

    //region init device id

    private fun canTry() = (retryCounter[flow] ?: 0) < 2

    private fun markRetry() {
        retryCounter[flow] = (retryCounter[flow] ?: 0) + 1
    }

    /**
     * Example: the first two calls that end in a permission request raise this step's count to 1
     * and then 2; on the third call canTry is false, so the failure dialog is shown before moving
     * on.
     */
    private fun initUniqueDeviceId() {
        if (canTry()) {
            val success = loadUniqueDeviceId(this, REQUEST_CODE_PERMISSION)
            // A null result means a permission request is pending, and the step resumes when
            // onRequestPermissionsResult calls handleFlow, so here only the attempt is counted.
            if (success == true) nextFlow()
            else if (success == null) markRetry()
            else App.helper.showDialog(this, "获取设备ID失败，请联系管理员！").setOnDismissListener {
                // A failed read is reported but does not stop startup; the sequence still goes on
                // to login.
                nextFlow()
            }
        } else {
            App.helper.showDialog(this, "获取设备ID失败，请联系管理员！").setOnDismissListener {
                nextFlow()
            }
        }
    }
    //endregion

    companion object {

        /**
         * @return true, if success.
         *         false, if permission granted, but fail read device info.
         *         null, if permission not granted. will request permission.
         */
         fun loadUniqueDeviceId(activity: Activity, permissionRequestCode: Int): Boolean? {
            val permission = arrayOf(Manifest.permission.READ_PHONE_STATE)
            if (XCommon.checkSelfPermission(activity, permission)) {
                val uuid: String? = activity.getDeviceUUID()
                if (uuid != null) {
                    App.setUniqueDeviceId(uuid)
                    return true
                } else return false
            } else {
                // The caller's request code is used, so in WelcomeActivity the result arrives in
                // the same callback as the permissions step.
                App.helper.showDialog(activity, "业务需要获取设备信息，请允许！").setOnDismissListener {
                    ActivityCompat.requestPermissions(activity, permission, permissionRequestCode)
                }
            }
            return null
        }
    }


}

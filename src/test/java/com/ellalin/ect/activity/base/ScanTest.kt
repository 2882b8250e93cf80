/*
 * Checks the QR scanner opened from the device list of model GT06. deviceList logs in, dismisses
 * the stocktake dialog, goes through 库存 and the GT06 row, and waits until both test devices are
 * listed. One test sets a scanned text on RemoteView and expects it to land in the list's search
 * field, with the list filtered to it. The other test denies the camera and expects the scanner's
 * toast, its finish, and a search field that stays empty.
 */
package com.ellalin.ect.activity.base

import android.Manifest
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.activity.stock.StockActivity
import com.ellalin.ect.activity.stock.StockListActivity
import com.ellalin.ect.shown
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import com.huawei.hms.hmsscankit.RemoteView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /** The device list of model GT06, reached from the home menu 库存. */
    private fun deviceList(): StockListActivity {
        val main = AppRun.login()
        // The stocktake dialog is found by its button text and dismissed, so the taps that follow
        // reach the menu.
        AppRun.tap(AppRun.shown("稍后盘点"), "稍后盘点")
        AppRun.tap(main, "库存")
        val stock = AppRun.next(StockActivity::class.java)
        AppRun.waitUntil("the models") { AppRun.texts(stock.findViewById<RecyclerView>(R.id.recyclerView)).contains("GT06") }
        AppRun.tap(stock, "GT06")
        val list = AppRun.next(StockListActivity::class.java)
        // Both device numbers must be listed, because the search test later relies on one of them
        // disappearing.
        AppRun.waitUntil("the devices") { AppRun.texts(list).containsAll(listOf("860000000000001", "860000000000002")) }
        return list
    }

    /** The scanner reads a device's code and hands it to the screen that asked: the list searches it. */
    @Test
    fun scannedCodeIsSearchedInTheDeviceList() {
        AppRun.withBackend {
            val list = deviceList()
            AppRun.tap(list, "扫码")
            // The scanned text is set before the test takes QrscanActivity, so it is already in
            // place when the scanner reads.
            RemoteView.setScannedText("860000000000002")
            val scan = AppRun.next(QrscanActivity::class.java)
            AppRun.waitUntil("the scanner to close") { scan.isFinishing }
            assertEquals("860000000000002", list.findViewById<EditText>(R.id.editTextSearch).text.toString())
            // The filtering is not immediate, so the test waits for the other device to leave
            // before asserting that the scanned one remains.
            AppRun.waitUntil("the search") { !AppRun.texts(list).contains("860000000000001") }
            assertTrue(AppRun.texts(list).contains("860000000000002"))
        }
    }

    /** Without the camera the scanner says so and closes; the list keeps its search. */
    @Test
    fun deniedCameraClosesTheScanner() {
        AppRun.withBackend {
            val list = deviceList()
            // Denying CAMERA on the application shadow makes the scanner ask for it, which the
            // next lines check.
            shadowOf(AppRun.app).denyPermissions(Manifest.permission.CAMERA)
            AppRun.tap(list, "扫码")
            val scan = AppRun.next(QrscanActivity::class.java)
            val asked = shadowOf(scan).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
            // Reports the single requested permission as denied, using the scanner's own request
            // code.
            scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            assertEquals("获取权限失败", AppRun.toast())
            assertTrue(scan.isFinishing)
            // An empty search field shows that nothing was handed back to the list.
            assertEquals("", list.findViewById<EditText>(R.id.editTextSearch).text.toString())
        }
    }
}

/*
 * Checks the personal data screen against a backend that each test shares through a field and
 * @After stops. Fields are read from the first user's employee object on each access, so checks
 * see what the backend holds after a save. Photos are picked by answering the album request with a
 * small file, and the uploaded bytes are compared with the backend's stored files.
 */
package com.ellalin.ect.activity.user

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.ect.AppRun
import com.ellalin.ect.R
import com.ellalin.ect.tap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserInfoTest {
    private val backend = AppRun.backend()
    /**
     * A getter, so each read sees the backend's current employee data.
     */
    private val employee get() = backend.state["users"][0].getAsJsonObject("employee")

    @After
    fun stop() = backend.stop()

    private fun open(): UserInfoActivity {
        val main = AppRun.login()
        AppRun.waitUntil("the menu") { AppRun.texts(main).contains("个人资料") }
        AppRun.tap(main, "个人资料")
        return AppRun.next(UserInfoActivity::class.java)
    }

    private fun UserInfoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps the photo and picks a picture of [bytes] in the album it opens. */
    private fun UserInfoActivity.pickPhoto(id: Int, bytes: ByteArray) {
        findViewById<View>(id).performClick()
        // The photo tap must start an album request, and that request is answered here.
        val asked = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        // Each file holds the low byte of the view id and 7, so the four uploads can be told
        // apart.
        val file = File(cacheDir, "$id.jpg").apply { writeBytes(bytes) }
        shadowOf(this).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun personalDataIsShownEditedAndSavedWithPhotosAndTheBankLookedUp() {
        val info = open()
        assertTrue(AppRun.texts(info).containsAll(listOf("张三", "310101199001011234", "工商银行", "6222020000000001", "汽车", "上海市浦东新区世纪大道1号")))
        info.findViewById<EditText>(R.id.etIdCardNum).setText("11010119900307123X")
        info.findViewById<EditText>(R.id.etBankCardNum).setText("6214830000000002")
        // Typing the card number looks up the bank, and the name changes to the one for the new
        // number.
        AppRun.waitUntil("the bank name") { info.text(R.id.tvBankName) == "招商银行" }
        AppRun.tap(info, "汽车")
        AppRun.waitUntil("the transport options") { AppRun.latestDialog()?.let { AppRun.texts(it.window!!.decorView) }?.contains("电动车") == true }
        AppRun.tap(AppRun.latestDialog()!!, "电动车")
        AppRun.tap(AppRun.latestDialog()!!, "确定")
        info.findViewById<RecyclerView>(R.id.rwReceiveAddressed).getChildAt(0).findViewById<EditText>(R.id.etAddress).setText("上海市浦东新区世纪大道2号")
        val photos = mapOf(R.id.imgIdCardFront to "idcardPic1", R.id.imgIdCardBack to "idcardPic2", R.id.imgBankCard to "bankcardPic", R.id.imgCar to "traffictypePic")
        // Each of the four photo views gets its own picture, and the map says which employee field
        // should point to its upload.
        photos.keys.forEach { info.pickPhoto(it, byteArrayOf(it.toByte(), 7)) }
        AppRun.tap(info, "提交")
        AppRun.waitUntil("the save") { AppRun.latestDialog()?.let { AppRun.texts(it.window!!.decorView) }?.contains("操作成功") == true }
        assertEquals("11010119900307123X", employee.get("idcard").asString)
        assertEquals("6214830000000002", employee.get("bankcard").asString)
        assertEquals("招商银行", employee.get("bankname").asString)
        assertEquals("EBIKE", employee.get("traffictype").asString)
        // The edited address is saved on storage 1.
        assertEquals("上海市浦东新区世纪大道2号", backend.state.byId("storages", 1)!!.get("storageaddress").asString)
        photos.forEach { (id, field) ->
            val url = employee.get(field).asString
            // The field holds a full URL, and the stored file is keyed by that URL without the
            // backend address and slash.
            assertArrayEquals(byteArrayOf(id.toByte(), 7), backend.state.files[url.removePrefix(backend.url + "/")])
        }
    }

    @Test
    fun wrongNumbersOrMissingPhotosAreNotSavedAndAnUnknownCardKeepsTheBank() {
        val info = open()
        info.findViewById<EditText>(R.id.etBankCardNum).setText("6200000000000002")
        // The main looper is run for 1.5 s of real time, so a lookup for this card would have had
        // time to finish, and the old bank name stays.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("工商银行", info.text(R.id.tvBankName))
        info.findViewById<EditText>(R.id.etIdCardNum).setText("1101011990030712")
        // 16 digits of ID number are refused by count.
        AppRun.tap(info, "提交")
        assertEquals("身份证号位数错误", AppRun.toast())
        info.findViewById<EditText>(R.id.etIdCardNum).setText("110101199003071234")
        info.findViewById<EditText>(R.id.etBankCardNum).setText("622202000000")
        // With an 18-character ID number, a 12-digit card number is refused next.
        AppRun.tap(info, "提交")
        assertEquals("银行卡号位数错误", AppRun.toast())
        info.findViewById<EditText>(R.id.etBankCardNum).setText("6222020000000003")
        AppRun.tap(info, "提交")
        // Valid numbers still fail without the photos.
        assertEquals("请完善所有资料", AppRun.toast())
        // The seed ID number shows nothing was saved.
        assertEquals("310101199001011234", employee.get("idcard").asString)
    }
}

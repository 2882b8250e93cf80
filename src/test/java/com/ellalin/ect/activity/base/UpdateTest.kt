package com.ellalin.ect.activity.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import backend.Backend
import backend.obj
import com.ellalin.ect.AppRun
import com.ellalin.ect.BuildConfig
import com.ellalin.ect.net.PatchVersionApi
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import com.garrolia.hotfix.updater.PatchVersionUtil
import com.garrolia.xintent.getDeviceUUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private val code = BuildConfig.VERSION_CODE + 1
    private val apk = byteArrayOf(1, 2, 3)
    private val patch = byteArrayOf(4, 5)

    /** A newer app (type 6) and its patch (type 10006) on the backend; the patch is offered to [patchUser]. */
    private fun publish(backend: Backend, apkUrl: String, patchUser: Any, force: Boolean = false) {
        fun version(type: Int, url: String) = obj("packagename" to BuildConfig.APPLICATION_ID, "versiontype" to type,
            "versionCode" to code, "versionName" to "3.3.0", "log" to "修复已知问题", "forceUpdate" to force, "url" to url)
        backend.state["versions"] += listOf(version(6, apkUrl), version(10006, backend.putFile("files/ect.patch", patch)))
        backend.state["patchUsers"] += obj("uuids" to listOf(patchUser), "version" to "*", "showTip" to true)
    }

    private fun shown(text: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && AppRun.texts(it.window!!.decorView).contains(text) }

    /** A later start (permissions given, installing apps not yet allowed) offers the update on the login screen, which ends in Android's installer, and the hot patch on the next screen, kept only when signed with the app's key; both come from the backend. */
    @Test
    fun updateAndPatchAreOfferedAndDownloaded() {
        AppRun.withBackend { backend ->
            AppRun.grantAll()
            AppRun.device()
            publish(backend, backend.putFile("files/ect.apk", apk), AppRun.app.getDeviceUUID()!!)
            AppRun.launch()
            val login = AppRun.next(LoginActivity::class.java)
            AppRun.waitUntil("the update offer") { shown("发现新版本 3.3.0") != null }
            AppRun.tap(shown("发现新版本 3.3.0")!!, "更新")
            var install: Intent? = null
            AppRun.waitUntil("the install") { install = generateSequence { AppRun.nextIntent() }.firstOrNull { it.action == Intent.ACTION_VIEW }; install != null }
            assertEquals("application/vnd.android.package-archive", install!!.type)
            assertEquals("com.ellalin.ect.fileProvider", install!!.data!!.authority)
            assertArrayEquals(apk, AppRun.app.contentResolver.openInputStream(install!!.data!!)!!.readBytes())

            // The patch is kept only when signed with the app's own key.
            val file = File(AppRun.app.filesDir, "patch/$code.apk")
            fun signed(key: String) = PackageInfo().apply { signatures = arrayOf(Signature(key)) }
            val pm = shadowOf(AppRun.app.packageManager)
            pm.getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).signatures = signed("0a0b").signatures
            pm.setPackageArchiveInfo(file.path, signed("0a0b"))
            AppRun.typeLogin(login, "13800000001", "123456")
            val main = AppRun.next(MainActivity::class.java)
            AppRun.waitUntil("the patch offer") { shown("补丁包有更新！") != null }
            AppRun.tap(shown("补丁包有更新！")!!, "更新")
            AppRun.waitUntil("the patch") { AppRun.toast() == "补丁包已下载" }
            assertArrayEquals(patch, file.readBytes())
            pm.setPackageArchiveInfo(file.path, signed("0c0d"))
            PatchVersionUtil(main).download(PatchVersionApi().fetchPatchVersion().blockingFirst(), true)
            AppRun.waitUntil("the refusal of another key") { AppRun.toast() == "补丁包下载失败" }
            assertFalse(file.exists())
        }
    }

    /** A forced update can't be declined and a failed download is told; a patch for another phone is not offered. */
    @Test
    fun forcedUpdateFailsToDownloadAndOtherPhonesPatchIsNotOffered() {
        AppRun.withBackend { backend ->
            publish(backend, backend.url + "/files/missing.apk", "another-phone", force = true)
            AppRun.launch()
            AppRun.next(LoginActivity::class.java)
            AppRun.waitUntil("the offer") { shown("发现新版本 3.3.0") != null }
            val update = shown("发现新版本 3.3.0")!!
            assertEquals(listOf("发现新版本 3.3.0", "修复已知问题", "更新"), AppRun.texts(update.window!!.decorView))
            AppRun.tap(update, "更新")
            AppRun.waitUntil("the failure") { AppRun.toast() == "下载失败" }
            assertTrue(shown("补丁包有更新！") == null)
        }
    }
}

package com.mitavex.ocr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.ellalin.ect.AppRun
import com.ellalin.ect.activity.user.UserInfoActivity
import com.ellalin.ect.closeAll
import com.ellalin.ect.elapse
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import com.mitavex.ocr.activity.BankCardCameraActivity
import com.mitavex.ocr.activity.IdCameraActivity
import com.mitavex.ocr.activity.PlateCameraActivity
import com.mitavex.ocr.activity.VinCameraActivity
import com.mitavex.ocr.handler.ActivityResultOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import wendu.webviewjavascriptbridge.WVJBWebView

/** A screen hosting the module's bridge, as README shows (no screen of the app hosts one). */
class OcrPageActivity : AppCompatActivity(), ActivityResultOwner {
    lateinit var web: WVJBWebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        web = WVJBWebView(this, null)
        setContentView(web)
        web.loadOcrHandlers()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode, resultCode, data)
    }
}

@RunWith(RobolectricTestRunner::class)
class OcrTest {
    /** The camera preview comes up as the system reports it, and the frames run for [ms]. */
    private fun preview(camera: Activity, ms: Long) {
        val fake = shadowOf(camera.findViewById<SurfaceView>(R.id.camera_sv)).fakeSurfaceHolder
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, a ->
            if (m.name == "getSurface") Surface() else m.invoke(fake, *(a ?: arrayOf()))
        } as SurfaceHolder
        fake.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 1280, 720) }
        AppRun.elapse(ms)
    }

    /** Android ends a finished screen. */
    private fun closed(a: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(a)
        callActivityOnStop(a)
        callActivityOnDestroy(a)
    }

    /** J46: ID card and bank card OCR from 个人资料 reach the engine, which holds no licence: its own message shows. */
    @Test
    fun cardOcrEndsInTheLicenceMessage() {
        AppRun.withBackend {
            val main = AppRun.login("13800000001")
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("个人资料") }
            AppRun.tap(main, "个人资料")
            val info = AppRun.next(UserInfoActivity::class.java)
            val idNum = info.findViewById<EditText>(com.ellalin.ect.R.id.etIdCardNum).text.toString()

            info.findViewById<android.view.View>(com.ellalin.ect.R.id.imgIdCardNum).performClick()
            AppRun.tap(AppRun.latestDialog()!!, "拍照")
            val idCamera = AppRun.next(IdCameraActivity::class.java)
            ShadowToast.reset()
            preview(idCamera, 1500)
            assertEquals("授权失败，-1", AppRun.toast())
            assertTrue(idCamera.isFinishing)
            closed(idCamera)

            info.findViewById<android.view.View>(com.ellalin.ect.R.id.imgBankCardNum).performClick()
            AppRun.tap(AppRun.latestDialog()!!, "拍照")
            val bankCamera = AppRun.next(BankCardCameraActivity::class.java)
            ShadowToast.reset()
            preview(bankCamera, 1500)
            assertEquals("授权失败0", AppRun.toast())
            assertTrue(bankCamera.isFinishing)
            assertEquals(idNum, info.findViewById<EditText>(com.ellalin.ect.R.id.etIdCardNum).text.toString())
        }
    }

    /** J46: a page's plateOCR and vinOCR open their cameras; the engine holds no licence, its message shows and the page gets null. */
    @Test
    fun plateAndVinOcrFromAPageEndInTheLicenceMessage() {
        AppRun.grantAll()
        val page = Robolectric.buildActivity(OcrPageActivity::class.java).setup().get()
        mapOf("plateOCR" to PlateCameraActivity::class.java, "vinOCR" to VinCameraActivity::class.java).forEach { (name, cls) ->
            page.web.call(name, null, name)
            val camera = AppRun.next(cls)
            ShadowToast.reset()
            preview(camera, 1500)
            assertEquals("授权失败", AppRun.toast())
            assertTrue(camera.isFinishing)
            shadowOf(page).receiveResult(camera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
            AppRun.elapse(0)
            assertEquals("window.WVJBCallback && WVJBCallback(\"$name\",null)", shadowOf(page.web).lastEvaluatedJavascript)
        }
        AppRun.closeAll()
    }
}

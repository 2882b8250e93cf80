/*
 * Opens the ID-card and bank-card camera screens from the `个人资料` screen and checks that each ends
 * with the OCR engine's licence-failure toast. `preview` plays the surface callbacks the system
 * would send, so the camera code sees a ready preview, then lets `ms` of time run for the frames.
 * After the ID camera finishes, `closed` takes it through pause, stop and destroy before the bank
 * card camera is opened. The whole flow runs inside `AppRun.withBackend`.
 */
package com.mitavex.ocr

import android.app.Activity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.EditText
import androidx.test.platform.app.InstrumentationRegistry
import com.ellalin.ect.AppRun
import com.ellalin.ect.activity.user.UserInfoActivity
import com.ellalin.ect.elapse
import com.ellalin.ect.tap
import com.ellalin.ect.withBackend
import com.mitavex.ocr.activity.BankCardCameraActivity
import com.mitavex.ocr.activity.IdCameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class OcrTest {
    /** The camera preview comes up as the system reports it, and the frames run for [ms]. */
    private fun preview(camera: Activity, ms: Long) {
        // This is Robolectric's fake holder behind the camera's `SurfaceView`; its callback list
        // is where the camera code registered.
        val fake = shadowOf(camera.findViewById<SurfaceView>(R.id.camera_sv)).fakeSurfaceHolder
        // A proxy answers `getSurface` with a new `Surface` and forwards every other call to the
        // fake holder. `a` is null for calls without arguments, hence the empty array.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, a ->
            if (m.name == "getSurface") Surface() else m.invoke(fake, *(a ?: arrayOf()))
        } as SurfaceHolder
        // The callbacks are copied first, so a callback that adds or removes itself during the
        // call does not break the loop. Each gets created, then changed, with format 0 at
        // 1280x720.
        fake.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 1280, 720) }
        AppRun.elapse(ms)
    }

    /** Android ends a finished screen. */
    private fun closed(a: Activity) = InstrumentationRegistry.getInstrumentation().run {
        callActivityOnPause(a)
        callActivityOnStop(a)
        callActivityOnDestroy(a)
    }

    /** ID card and bank card OCR from 个人资料 reach the engine, which holds no licence: its own message shows. */
    @Test
    fun cardOcrEndsInTheLicenceMessage() {
        AppRun.withBackend {
            val main = AppRun.login("13800000001")
            AppRun.waitUntil("the menu") { AppRun.texts(main).contains("个人资料") }
            AppRun.tap(main, "个人资料")
            val info = AppRun.next(UserInfoActivity::class.java)
            // The ID number is read before any OCR, so the end of the test can check that the
            // failed scans left it unchanged.
            val idNum = info.findViewById<EditText>(com.ellalin.ect.R.id.etIdCardNum).text.toString()

            info.findViewById<android.view.View>(com.ellalin.ect.R.id.imgIdCardNum).performClick()
            AppRun.tap(AppRun.latestDialog()!!, "拍照")
            val idCamera = AppRun.next(IdCameraActivity::class.java)
            // Old toasts are cleared, so the message checked is one shown while this camera runs.
            ShadowToast.reset()
            preview(idCamera, 1500)
            // The two engines word their failure differently: this one is `授权失败，-1`, and the bank
            // card one is `授权失败0`.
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
            // The failed scans must not have changed the ID number read at the start.
            assertEquals(idNum, info.findViewById<EditText>(com.ellalin.ect.R.id.etIdCardNum).text.toString())
        }
    }
}

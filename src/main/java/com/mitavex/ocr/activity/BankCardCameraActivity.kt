/*
 * Runs a camera preview to read a bank card, driving capture, focus and recognition through
 * integer message codes on one Handler. onCreate opens the camera on a helper thread but blocks on
 * join until it finishes. setParameters then scales the SurfaceView to fit the screen and
 * registers the surface callbacks. Each surfaceChanged posts 206, which starts a loop: message 200
 * carries a preview frame to OcrManager and posts 206 again. Code 201 ends the loop by returning
 * the result under "BANKCARD_INFO", while codes 203 to 205 show a toast and finish.
 */
package com.mitavex.ocr.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.ImageView
import com.yunmai.cc.bank.card.controler.CameraManager
import com.yunmai.cc.bank.card.controler.OcrManager
import com.mitavex.ocr.R
import com.mitavex.ocr.initToggleFlash
import com.mitavex.ocr.util.ViewUtils
import com.mitavex.ocr.view.BankCardViewfinder
import java.io.Serializable

class BankCardCameraActivity : BaseOcrActivity(), SurfaceHolder.Callback {

    private val TAG = "cc_smart"

    /**
     * True until the first 206 after a surface change has done a plain focus; surfaceDestroyed
     * resets it so a recreated surface focuses first again.
     */
    private var autoFoucs = true
    private var cameraError = false
    /**
     * Built with the activity but started only in onCreate after cameraManager is assigned; any
     * exception, including a null manager, becomes cameraError.
     */
    private var mCameraOpenThread: Thread? = Thread {
        try {
            cameraManager!!.openCamera()
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError = true
        }
    }
    private var cameraManager: CameraManager? = null
    private var ocrManager: OcrManager? = null
    /**
     * Both rectangles are computed once, on the first 200 message, and reused for every recognBC
     * call.
     */
    private var rect: Rect? = null
    private var lineRect: Rect? = null

    private var finderView: BankCardViewfinder? = null
    private var surfaceHolder: SurfaceHolder? = null

    private var count = 0


    /**
     * Handler() binds to the Looper of the constructing thread, so every code below runs on that
     * thread in posting order.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                200 -> {

                    // OcrManager is created lazily on the first frame, after the viewfinder has
                    // been laid out.
                    if (ocrManager == null) {
                        ocrManager = OcrManager(this, this@BankCardCameraActivity)
                        try {
                            rect = cameraManager!!.getViewfinder(finderView!!.finder)
                        } catch (e: Exception) {
                        }

                        lineRect = Rect()
                        val r = rect
                        val l = lineRect

                        // Example: rect left 100, right 600, top 200, bottom 500 gives width 500,
                        // so left 200 and right 500; bottom is 200 + 300 * 0.6 = 380 and top
                        // equals bottom, a zero-height line across the middle 60% of the width.
                        l!!.left = (r!!.left + (r.right - r.left) * 0.2f).toInt()
                        l.right = r.right - ((r.right - r.left) * 0.2f).toInt()
                        l.bottom = (r.top + (r.bottom - r.top) * 0.6).toInt()
                        l.top = l.bottom
                    }

                    val yuvData = msg.obj as ByteArray

                    // An empty frame resets the finder line, shows a toast and retries capture
                    // after 500 ms instead of 50 ms.
                    if (yuvData.isNotEmpty()) {

                        ocrManager!!.recognBC(
                            yuvData, cameraManager!!.previewWidth,
                            cameraManager!!.previewHeight,
                            rect, lineRect

                        )

                        // Requests the next frame 50 ms after each recognition, so frames keep
                        // flowing until 201 or surface teardown removes 206.
                        sendEmptyMessageDelayed(206, 50)


                    } else {
                        finderView!!.setLineRect(0)
                        ViewUtils.showToastShort(
                            context,
                            "相机出现问题，请重启手机后再试"
                        )
                        sendEmptyMessageDelayed(206, 500)
                    }
                }

                201 -> {
                    // Pending frame and capture messages are dropped before the result is read, so
                    // no further recognBC call follows.
                    removeMessages(200)
                    removeMessages(206)
                    val bankcardInfo =
                        ocrManager!!.getResult("")
                    val data = Intent()
                    // The caller reads the card data from this extra of the RESULT_OK intent.
                    data.putExtra("BANKCARD_INFO", bankcardInfo as Serializable)
                    setResult(RESULT_OK, data)
                    finish()
                }

                202 -> {
                    // Refocuses every 2000 ms until surfaceDestroyed or onDestroy removes 202.
                    cameraManager!!.autoFoucs()
                    sendEmptyMessageDelayed(202, 2000)
                }

                203 -> {
                    ViewUtils.showToastShort(
                        context,
                        "引擎已过期"
                    )
                    finish()
                }

                204 -> {

                    // The optional Int in obj is appended to the toast text; without one it shows
                    // 0.
                    var what = 0
                    if (msg.obj != null) {
                        what = msg.obj as Int
                    }

                    ViewUtils.showToastShort(
                        context,
                        "授权失败$what"
                    )
                    finish()
                }

                205 -> {
                    ViewUtils.showToastShort(
                        context,
                        "引擎初始化失败"
                    )
                    finish()
                }

                206 -> {

                    // The first 206 only focuses, then schedules capture at 500 ms and the
                    // periodic 202 focus at 1500 ms; every later 206 goes straight to
                    // autoFocusAndPreviewCallback.
                    if (autoFoucs) {
                        cameraManager!!.autoFoucs()
                        autoFoucs = false
                        sendEmptyMessageDelayed(206, 500)
                        sendEmptyMessageDelayed(202, 1500)
                    } else {
                        cameraManager!!.autoFocusAndPreviewCallback()
                    }

                }

                207 -> {
                    // obj must be an Int here, or the cast throws.
                    val isFirst = msg.obj as Int
                    finderView!!.setLineRect(isFirst)
                }

                208 -> {

                    ViewUtils.showToastShort(
                        context,
                        "请确认银行卡号对齐横线且没有反光、背景对比度清晰"
                    )
                }
                else -> {
                    // Any other code reinitialises the display, restarts capture after 500 ms and
                    // shows the code in a toast.
                    cameraManager!!.initDisplay()
                    sendEmptyMessageDelayed(206, 500)
                    ViewUtils.showToastShort(context, "<>" + msg.what)

                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // lackPermission has already started the permission screen; this activity just closes.
        if (lackPermission()) {
            finish()
            return
        }
        setContentView(R.layout.activity_bank_card_camera)

        initView()

        cameraManager = CameraManager(context, mHandler)

        // start followed by join runs openCamera on another thread while onCreate waits, so the
        // cameraError check below sees the final outcome.
        mCameraOpenThread!!.start()

        try {
            mCameraOpenThread!!.join()
            mCameraOpenThread = null
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError = true
        }

        if (cameraError) {
            ViewUtils.showToastShort(
                context,
                "照相机未启动，请确认是否已授权"
            )
            finish()
            return
        }
        setParameters()
    }

    private fun setParameters() {
        // Also called from surfaceCreated after a reopened camera, so the sizing is recomputed
        // each time.
        cameraManager!!.setCameraFlashModel("off")

        //根据最适宜的预览搭配预览SurfaceView大小
        cameraManager!!.setPreviewSize()
        val width = cameraManager!!.previewWidth
        val height = cameraManager!!.previewHeight

        // A zero preview dimension is treated as a camera that did not start.
        if (width == 0 || height == 0) {
            ViewUtils.showToastShort(
                context,
                "照相机未启动，请确认是否已授权"
            )
            finish()
            return
        }

        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay

        var screenX = display.width

        var screenY = display.height

        // Fixed screen height for this tablet model
        if ((Build.MANUFACTURER == "Lenovo") && (Build.MODEL == "IdeaTabS2110AH")) {
            screenY = 800
        }

        var cx: Int
        var cy: Int

        var scalePercent = 100.0f
        cx = width
        cy = height

        // Example: preview 640x480 on a 1080x1920 screen grows to 168%, giving 1075x806; at 169%
        // the width is 1081, which no longer fits, so the loop stops with 1075x806.
        if (screenX > width && screenY > height) {
            // Grow by 1% steps, keeping the largest size that still fits the screen
            var nextX = width
            var nextY = height
            while (screenX > nextX && screenY > nextY) {
                scalePercent += 1f
                nextX = (width * scalePercent / 100.0).toInt()
                nextY = (height * scalePercent / 100.0).toInt()
                if (screenX > nextX && screenY > nextY) {
                    cx = nextX
                    cy = nextY
                }
            }
        } else {

            cx = width
            cy = height

            // Example: preview 1920x1080 on a 1280x720 screen shrinks to 66%, giving 1267x712, the
            // first step where both fit; with equal sizes the loop does not run and the size stays
            // at 100%.
            while (cx > screenX || cy > screenY) {
                scalePercent -= 1f
                Log.d(TAG, "---xx2----->" + scalePercent / 100.0)
                cx = (width * scalePercent / 100.0).toInt()
                cy = (height * scalePercent / 100.0).toInt()

            }
        }

        val surfaceView = findViewById<SurfaceView>(R.id.camera_sv)
        val layoutParams = surfaceView!!.layoutParams
        layoutParams.width = cx
        layoutParams.height = cy

        val surfaceView1 = findViewById<SurfaceView>(R.id.camera_sv)
        surfaceView1!!.layoutParams = layoutParams

        val surfaceView2 = findViewById<SurfaceView>(R.id.camera_sv)
        // The surface buffer gets the same scaled size as the view.
        surfaceView2!!.holder.setFixedSize(cx, cy)

        val surfaceView3 = findViewById<SurfaceView>(R.id.camera_sv)
        surfaceHolder = surfaceView3!!.holder
        surfaceHolder!!.addCallback(this@BankCardCameraActivity)
        surfaceHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        // The finder receives the same scaled size and the handler the activity uses.
        finderView!!.initFinder(cx, cy, mHandler)
    }


    private fun initView() {

        finderView = findViewById<BankCardViewfinder>(R.id.camera_finderView)

        findViewById<ImageView>(R.id.btCancel)
            .setOnClickListener {
                setResult(RESULT_CANCELED)
                finish()
            }
        findViewById<ImageView>(R.id.btFlash)
            .initToggleFlash {
                if (it) {
                    cameraManager?.openFlashlight()
                } else {
                    cameraManager?.closeFlashlight()
                }
            }

    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Reopens the camera when surfaceDestroyed has closed it and redoes sizing.
        if (!cameraManager!!.cameraOpened()) {
            cameraManager!!.openCamera()
            setParameters()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) return
        surfaceHolder = holder
        cameraManager!!.setPreviewDisplay(surfaceHolder)
        cameraManager!!.initDisplay()
        // Every surface change restarts the capture loop.
        mHandler.sendEmptyMessageDelayed(206, 500)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Loop messages are removed before closing the camera, so no queued 200, 202 or 206
        // reaches a closed camera.
        mHandler.removeMessages(200)
        mHandler.removeMessages(202)
        mHandler.removeMessages(206)
        autoFoucs = true
        cameraManager!!.closeCamera()
        surfaceHolder = null
    }

    private fun finishAll() {
        try {
            // A failing camera close is ignored so the engine is still closed.
            cameraManager?.closeCamera()
        } catch (e: Exception) {
        }
        ocrManager?.closeEngine()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(200)
        mHandler.removeMessages(206)
        mHandler.removeMessages(202)
        finishAll()
    }


}

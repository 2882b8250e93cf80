/*
 * Runs a camera preview for plate recognition and returns the recognized result to the caller.
 * onCreate opens the camera on a worker thread and waits for it. setParameters then sizes the
 * SurfaceView to the screen and registers this activity as its surface callback. Once the surface
 * changes, surfaceChanged starts a chain of delayed messages on mHandler that focus, request
 * preview frames and pass each frame to OcrManager. A 201 message ends the chain and finishes with
 * RESULT_OK and a PLATE_INFO extra, while surfaceDestroyed and onDestroy cancel pending messages
 * and close the camera.
 */
package com.mitavex.ocr.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.ym.cc.plate.controler.CameraManager
import com.ym.cc.plate.controler.OcrManager
import com.mitavex.ocr.R
import com.mitavex.ocr.initToggleFlash
import com.mitavex.ocr.util.ViewUtils
import com.mitavex.ocr.view.PlateViewfinder
import java.io.Serializable

class PlateCameraActivity : BaseOcrActivity(), SurfaceHolder.Callback {

    private val TAG = "cc_smart"
    /**
     * Created in onCreate with mHandler, so every later !! on it relies on onCreate having passed
     * the permission check.
     */
    private var cameraManager: CameraManager? = null
    private var ocrManager: OcrManager? = null
    private var finderView: PlateViewfinder? = null
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Crop region handed to recognBC; computed once from the finder view on the first frame and
     * reused for every frame after that.
     */
    private var rect: Rect? = null
    /**
     * Set by the opening thread or by a failed join; onCreate checks it once to abort.
     */
    private var cameraError = false
    /**
     * True until the first 206 message runs, and that first run starts the periodic 202 refocus
     * loop. surfaceDestroyed resets it so the next surface starts the loop again.
     */
    private var autoFoucs = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lackPermission()) {
            finish()
            return
        }
        setContentView(R.layout.activity_plate_camera)
        initView()
        cameraManager = CameraManager(context, mHandler)
        // The thread runs openCamera, and join blocks onCreate until it finishes, so setParameters
        // only runs after the open attempt. The field is cleared because a Thread can be started
        // only once.
        mCameraOpenThread!!.start()
        try {
            mCameraOpenThread!!.join()
            mCameraOpenThread = null
        } catch (e1: Exception) {
            e1.printStackTrace()
            cameraError = true
        }

        if (cameraError) {
            ViewUtils.showToastLongOnBottom(this, "照相机未启动！")
            finish()
            return
        }

        setParameters()
    }

    /**
     * Sizes the preview to fit the screen. The camera's width and height are swapped, so a 640x480
     * preview starts as a 480-wide, 640-tall view, which is then scaled by x percent in 1% steps.
     */
    private fun setParameters() {
        cameraManager!!.setCameraFlashModel("off")
        cameraManager!!.setPreviewSize()
        val camera_w = cameraManager!!.getPreviewWidth()
        val camera_h = cameraManager!!.getPreviewHeight()
        // 获取按屏幕分辨率等比放大、缩小后的preview的尺寸
        val display = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dis_w = display.width
        var dis_h = display.height

        // For one specific device model the usable height is forced to 800 instead of the reported
        // value.
        if (android.os.Build.MANUFACTURER == "Lenovo" && android.os.Build.MODEL == "IdeaTabS2110AH") {
            dis_h = 800
        }

        var suit_w = camera_h//初始值为手机方向未变化时大小
        var suit_h = camera_w
        var x = 100f
        // Grow case, e.g. a 640x480 preview on a 720x1280 display: x rises from 101, and x=149
        // gives 715x953. At x=150 the width of 720 no longer fits, so 715x953 is kept.
        if (dis_w > suit_w && dis_h > suit_h) {
            // 逐步放大，保留仍小于屏幕的最大尺寸
            var scaled_w = suit_w
            var scaled_h = suit_h
            while (dis_w > scaled_w && dis_h > scaled_h) {
                x += 1f
                Log.d(TAG, "---xx----->" + x.toDouble() / 100.0)
                scaled_w = ((camera_h * x).toDouble() / 100.0).toInt()
                scaled_h = ((camera_w * x).toDouble() / 100.0).toInt()
                if (dis_w > scaled_w && dis_h > scaled_h) {
                    suit_w = scaled_w
                    suit_h = scaled_h
                }
            }
        } else {
            // 逐步缩小，直到不超过屏幕
            while (suit_w > dis_w || suit_h > dis_h) {
                x -= 1f
                suit_w = ((camera_h * x).toDouble() / 100.0).toInt()
                suit_h = ((camera_w * x).toDouble() / 100.0).toInt()
            }
        }

        /* 设置preview尺寸 */
        val preview_surface = findViewById<View>(R.id.camera_sv) as SurfaceView
        val params = preview_surface.layoutParams
        params.width = suit_w
        params.height = suit_h
        preview_surface.layoutParams = params

        // 根据计算出的尺寸设置SurfaceView
        val sufaceHolder = preview_surface.holder
        // The surface buffer gets the same computed size as the layout.
        sufaceHolder.setFixedSize(suit_w, suit_h)//width,height
        surfaceHolder = sufaceHolder

        sufaceHolder.addCallback(this)
        sufaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // The viewfinder overlay gets the same dimensions as the preview surface.
        this@PlateCameraActivity.finderView!!.initFinder(suit_w, suit_h)
    }

    private fun initView() {
        this@PlateCameraActivity.finderView =
            findViewById<View>(R.id.camera_finderView) as PlateViewfinder

        findViewById<ImageView>(R.id.btCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        val btFlash = findViewById<ImageView>(R.id.btFlash)
        // Toggles the torch through cameraManager; the ?. call skips it while cameraManager is
        // null.
        btFlash.initToggleFlash { open ->
            if (open) {
                cameraManager?.openFlashlight()
            } else {
                cameraManager?.closeFlashlight()
            }
        }
    }

    /**
     * Initialized at construction, before onCreate runs. An exception from openCamera is recorded
     * in cameraError instead of propagating, because it happens off the main thread.
     */
    private var mCameraOpenThread: Thread? = Thread(Runnable {
        try {
            cameraManager!!.openCamera()
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError = true
        }
    })

    /**
     * Drives the whole scan loop on the main thread. Each case either does one camera or view step
     * and posts a follow-up message, or ends the activity. Codes 203, 204 and 205 show a toast and
     * finish.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                205 -> {
                    ViewUtils.showToastLongOnBottom(context, "引擎初始化失败")
                    finish()
                }
                204 -> {
                    when (msg.obj) {
                        null -> {

                        }
                        else -> {
                            val i = msg.obj as Int
                        }
                    }
                    ViewUtils.showToastLongOnBottom(context, "授权失败")
                    finish()
                }
                203 -> {
                    ViewUtils.showToastLongOnBottom(context, "引擎已过期")
                    finish()
                }
                207 -> {
                    // Message 207 carries an Int that goes straight to the viewfinder's
                    // setLineRect.
                    val x = msg.obj as Int
                    finderView!!.setLineRect(x)
                }
                206 -> {
                    // On the first 206 after a surface change, it focuses once, posts 206 again
                    // after 500 ms and starts the 2-second 202 loop. Later 206 messages call
                    // autoFocusAndPreviewCallback instead.
                    if (autoFoucs) {
                        cameraManager!!.autoFoucs()
                        autoFoucs = false
                        sendEmptyMessageDelayed(206, 500)
                        sendEmptyMessageDelayed(202, 2000)
                    } else {
                        cameraManager!!.autoFocusAndPreviewCallback()
                    }
                }
                202 -> {
                    // 202 reposts itself, so it keeps running until it is removed in
                    // surfaceDestroyed or onDestroy, or by a 201 message.
                    cameraManager!!.autoFoucs()
                    sendEmptyMessageDelayed(202, 2000)// 每2秒调自动对焦一次
                }
                101 -> {
                    cameraManager!!.autoFocusAndPreviewCallback()
                }
                100 -> {
                    // Reposts every 8 ms to animate the finder scan until onDestroy clears the
                    // handler.
                    finderView!!.scan()
                    sendEmptyMessageDelayed(100, 8)
                }
                // Message 200 carries one preview frame as a ByteArray. On the first frame
                // OcrManager receives this handler, and rect is read from the finder, which
                // setParameters has already sized.
                200 -> {
                    if (ocrManager == null) {
                        ocrManager = OcrManager(this, this@PlateCameraActivity)
                        rect = cameraManager!!.getViewfinderP(this@PlateCameraActivity.finderView!!.finder)
                    }
                    val data = msg.obj as ByteArray
                    if (data.isNotEmpty()) {
                        val data_w = cameraManager!!.getPreviewWidth()
                        val data_h = cameraManager!!.getPreviewHeight()
                        // The frame goes out with the camera's unrotated preview size, the crop
                        // rect and 90, matching the swapped width and height used for the view.
                        ocrManager!!.recognBC(
                            data,
                            data_w,
                            data_h,
                            rect,
                            90
                        )
                        // 100毫秒后继续对焦并获取预览数据
                        sendEmptyMessageDelayed(
                            206,
                            100
                        )
                    } else {
                        // An empty frame clears the finder line, warns the user and retries
                        // focusing after 500 ms instead of 100 ms.
                        this@PlateCameraActivity.finderView!!.setLineRect(0)
                        ViewUtils.showToastLongOnBottom(context, "相机出现问题，请重启手机！")
                        sendEmptyMessageDelayed(
                            206,
                            500
                        )
                    }
                }
                201 -> {
                    // Pending frame and focus messages are removed first so no further recognition
                    // runs while the result is returned.
                    removeMessages(200)
                    removeMessages(206)
                    val info = ocrManager!!.getResult("")
                    val result = Intent()
                    result.putExtra("PLATE_INFO", info as Serializable?)
                    setResult(Activity.RESULT_OK, result)
                    this@PlateCameraActivity.finish()
                }
                else -> {
                    // Any other code reinitializes the display, retries focusing after 500 ms and
                    // shows the numeric code in a short toast.
                    cameraManager!!.initDisplay()
                    sendEmptyMessageDelayed(206, 500)
                    val toast = Toast.makeText(context, "<" + ">" + msg.what, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceCreated")
        // After surfaceDestroyed has closed the camera, a new surface reopens it here and
        // reapplies sizing before surfaceChanged restarts the loop.
        if (!cameraManager!!.cameraOpened()) {
            cameraManager!!.openCamera()
            setParameters()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) {
            return
        }
        // Set preview display
        surfaceHolder = holder
        cameraManager!!.setPreviewDisplay(surfaceHolder)
        cameraManager!!.initDisplay()
        // Both messages are needed to start: 101 requests the first frame after 5 ms, and 206
        // begins focusing after 100 ms.
        this.mHandler.sendEmptyMessageDelayed(206, 100)// 100毫秒后开始对焦
        this.mHandler.sendEmptyMessageDelayed(101, 5)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceDestroyed")
        // Removes every reposting or camera-touching message so none runs against the camera
        // closed below. autoFoucs is reset so the next surface restarts the 202 loop.
        mHandler.removeMessages(101)
        mHandler.removeMessages(200)
        mHandler.removeMessages(202)
        mHandler.removeMessages(206)
        autoFoucs = true
        cameraManager!!.closeCamera()
        surfaceHolder = null
    }

    private fun finishAll() {
        cameraManager?.closeCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(200)
        mHandler.removeMessages(206)
        // removeCallbacksAndMessages(null) clears everything left, including the 100 scan loop,
        // before the camera is closed.
        mHandler.removeCallbacksAndMessages(null)
        finishAll()
    }

}

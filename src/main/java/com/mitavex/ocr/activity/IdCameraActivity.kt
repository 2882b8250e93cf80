/*
 * Runs a camera preview that feeds frames to an OCR engine to read an ID card, and returns the
 * result to the caller. onCreate opens the camera on a worker thread and waits for it.
 * setParameters then sizes the preview surface and the viewfinder to fit the screen. Once the
 * surface callbacks attach the preview, mHandler drives the rest: message codes schedule focusing,
 * pass frame bytes to OcrManager, move the viewfinder line, or build an Intent holding the
 * IdCardInfo under "ID_INFO". Both surfaceDestroyed and onDestroy drop pending 200, 202 and 206
 * messages before closing the camera.
 */
package com.mitavex.ocr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.ImageView

import com.yunmai.cc.idcard.controler.CameraManager
import com.yunmai.cc.idcard.controler.OcrManager
import com.yunmai.cc.idcard.vo.IdCardInfo
import com.mitavex.ocr.R
import com.mitavex.ocr.initToggleFlash
import com.mitavex.ocr.util.ViewUtils
import com.mitavex.ocr.view.IdCardViewfinder

import java.io.File
import java.io.Serializable

/**
 * Hosts the scan screen and acts as the SurfaceHolder callback for its own preview view, so
 * surface lifecycle events open, bind and close the camera.
 */
class IdCameraActivity : BaseOcrActivity(), SurfaceHolder.Callback {

    private val TAG = "cc_smart"


    private var finderView: IdCardViewfinder? = null
    private var cameraManager: CameraManager? = null

    private var surfaceHolder: SurfaceHolder? = null
    private var sv_preview: SurfaceView? = null
    private var ocrManager: OcrManager? = null
    private var rect: Rect? = null

    /**
     * When true, the next 206 message runs a single autoFoucs and starts the 202 cycle.
     * surfaceDestroyed resets it to true, so a recreated surface begins the same way.
     */
    private var autoFoucs = true
    /**
     * Set by the opener thread or by a failed join, and read in onCreate only after join has
     * returned.
     */
    private var cameraError = false
    /**
     * Built with the activity but started only in onCreate, after cameraManager is assigned, so
     * the lambda's !! holds at run time.
     */
    private var mCameraOpenThread: Thread? = Thread(Runnable {
        try {
            cameraManager!!.openCamera()
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError = true
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing before setContentView leaves cameraManager null, which is why finishAll checks
        // for null.
        if (lackPermission()) {
            finish()
            return
        }

        setContentView(R.layout.activity_id_camera)
        initView()
        cameraManager = CameraManager(context, mHandler)
        mCameraOpenThread!!.start()
        try {
            // join makes the open effectively synchronous, and it also guarantees the thread's
            // write to cameraError is visible here.
            mCameraOpenThread!!.join()
            mCameraOpenThread = null
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError = true
        }
        if (cameraError) {
            ViewUtils.showToastShort(context, "照相机未启动！")
            finish()
            return
        }
        setParameters()
    }

    private fun initView() {
        sv_preview = findViewById(R.id.camera_sv)
        finderView = findViewById(R.id.camera_finderView)
        findViewById<ImageView>(R.id.btCancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<ImageView>(R.id.btFlash).initToggleFlash {
            if (it) {
                cameraManager?.openFlashlight()
            } else {
                cameraManager?.closeFlashlight()
            }
        }
    }

    private fun setParameters() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dw = display.width
        val dh = display.height

        cameraManager!!.setCameraFlashModel(Camera.Parameters.FLASH_MODE_OFF)
        // For a 1080x1920 display the ratio is 0.5625, passed on so the camera can choose a
        // matching preview size.
        val screenRatio = dw / dh.toFloat()
        cameraManager!!.setPreviewSize(screenRatio)
        val previewWidth = cameraManager!!.getPreviewWidth()
        val previewHeight = cameraManager!!.getPreviewHeight()
        // A zero width or height means no usable preview size was obtained, so the screen closes
        // before any layout math divides or scales by it.
        if (previewWidth == 0 || previewHeight == 0) {
            ViewUtils.showToastShort(context, "照相机未启动，请确认是否已授权")
            finish()
            return
        }
        // 按预览尺寸等比缩放，取不超出屏幕的最大尺寸
        var i = 100.0f
        var relution_width = 0
        var relution_height = 0
        // Example with a 1080x1920 display and a 640x480 preview: this branch grows i. At i=169
        // the width is 1081, which is at least 1080, so it steps back to i=168 and ends at
        // 1075x806.
        if (dw > previewWidth && dh > previewHeight) {
            relution_width = previewWidth
            relution_height = previewHeight
            while (dw > relution_width && dh > relution_height) {
                i += 1.0f
                relution_width = (previewWidth * i / 100.0).toInt()
                relution_height = (previewHeight * i / 100.0).toInt()
                if (dw <= relution_width || dh <= relution_height) {
                    relution_width = (previewWidth * (i - 1.0f) / 100.0).toInt()
                    relution_height = (previewHeight * (i - 1.0f) / 100.0).toInt()
                    break
                }
            }
        } else {
            relution_width = previewWidth
            relution_height = previewHeight
            // Example with a 1080x1920 display and a 1920x1080 preview: i drops until 1920*i/100
            // is at most 1080. That happens at i=56, giving 1075x604.
            while (relution_width > dw || relution_height > dh) {
                i -= 1.0f
                relution_width = (previewWidth.toFloat() * i / 100.0).toInt()
                relution_height = (previewHeight.toFloat() * i / 100.0).toInt()
            }
        }

        val params = sv_preview!!.layoutParams
        params.width = relution_width
        params.height = relution_height
        sv_preview!!.layoutParams = params
        // The fixed buffer size matches the view size, so the preview is scaled only by the chosen
        // factor and keeps its aspect ratio.
        sv_preview!!.holder.setFixedSize(relution_width, relution_height)

        surfaceHolder = sv_preview!!.holder
        surfaceHolder!!.addCallback(this)
        surfaceHolder!!.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)


        // The viewfinder receives the same size and the handler, so it is laid out over the scaled
        // preview.
        finderView!!.initFinder(relution_width, relution_height, mHandler)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * all cases below run on that thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                200 -> {
                    // Runs on the first 200 message only. It creates the engine and converts the
                    // viewfinder's frame into the rect passed with every frame.
                    if (ocrManager == null) {
                        ocrManager = OcrManager(this,
                                this@IdCameraActivity)
                        try {
                            rect = cameraManager!!.getViewfinder(finderView!!.getFinder())
                        } catch (e: Exception) {
                            return
                        }
                    }
                    val data: ByteArray = msg.obj as ByteArray
                    // A non-empty frame goes to recognBC with the current preview size, and 206 is
                    // queued again after 100 ms. An empty frame resets the line, shows a toast and
                    // retries after 500 ms.
                    if (data.isNotEmpty()) {
                        ocrManager!!.recognBC(data,
                                cameraManager!!.getPreviewWidth(),
                                cameraManager!!.getPreviewHeight(),
                                rect,
                                1)
                        sendEmptyMessageDelayed(206, 100)
                    } else {
                        finderView!!.setLineRect(0)
                        ViewUtils.showToastShort(context, "相机出现问题，请重启手机后再试")
                        sendEmptyMessageDelayed(206, 500)
                    }
                }
                201 -> {
                    // Pending frame and focus messages are dropped before getResult, so no further
                    // frame reaches the engine once a result is taken.
                    this.removeMessages(200)
                    this.removeMessages(206)
                    // The timestamp in the name keeps each capture under cacheDir distinct.
                    val file: File = File(cacheDir, System.currentTimeMillis().toString() + "_ocr_scan_capture" + ".jpg")
                    val idData: IdCardInfo? = ocrManager!!.getResult(file.getAbsolutePath(), "")

                    var intent: Intent = Intent()
                    intent.putExtra("ID_INFO", idData as Serializable?)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                203 -> {
                    ViewUtils.showToastShort(context, "引擎已过期")
                    finish()
                }
                205 -> {
                    ViewUtils.showToastShort(context, "初始化引擎失败")
                    finish()
                }
                204 -> {
                    // The optional Int in obj is shown in the toast, with -1 when none was sent.
                    val opt: Int = if (msg.obj != null) {
                        (msg.obj as Int)
                    } else {
                        -1
                    }
                    ViewUtils.showToastShort(context, "授权失败，" + opt)
                    finish()
                }
                206 -> {
                    // The first 206 focuses once. Its follow-up 206 after 500 ms takes the else
                    // branch, and 202 starts at 1500 ms, then repeats every 2000 ms on its own.
                    if (autoFoucs) {
                        // 第一次先自动对焦，之后再连续聚焦
                        cameraManager!!.autoFoucs()
                        autoFoucs = false
                        this.sendEmptyMessageDelayed(206, 500)
                        this.sendEmptyMessageDelayed(202, 1500)
                    } else {
                        cameraManager!!.autoFocusAndPreviewCallback()
                    }
                }
                202 -> {
                    cameraManager!!.autoFoucs()
                    this.sendEmptyMessageDelayed(202, 2000)
                }
                207 -> {
                    val oper: Int = msg.obj as Int
                    finderView!!.setLineRect(oper)
                }
                else -> {
                    // Any other code reinitialises the display and restarts the 206 chain after
                    // 500 ms.
                    cameraManager!!.initDisplay()
                    this.sendEmptyMessageDelayed(206, 500)
                    ViewUtils.showToastShort(context, "<>" + msg.what)
                }

            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.d(TAG, "surfaceCreated")
        // After surfaceDestroyed has closed the camera, a new surface reopens it and reruns
        // setParameters.
        if (!cameraManager!!.cameraOpened()) {
            cameraManager!!.openCamera()
            setParameters()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Binding the holder and calling initDisplay must come before the delayed 206, which
        // begins focusing.
        if (holder.getSurface() == null) {
            return
        }
        surfaceHolder = holder
        cameraManager!!.setPreviewDisplay(surfaceHolder)
        cameraManager!!.initDisplay()
        mHandler.sendEmptyMessageDelayed(206, 500)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Repeating messages are removed first, so none runs against the camera closed below.
        // Errors from closeCamera are ignored.
        mHandler.removeMessages(200)
        mHandler.removeMessages(202)
        mHandler.removeMessages(206)
        autoFoucs = true
        try {
            cameraManager!!.closeCamera()
        } catch (e: Exception) {
        }
        surfaceHolder = null
    }

    private fun finishAll() {
        // The null check covers the path where onCreate finished before creating the manager.
        if (cameraManager != null) {
            try {
                cameraManager!!.closeCamera()
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the repeating messages stops them from being handled after destruction, since
        // the handler outlives the activity's views.
        mHandler.removeMessages(200)
        mHandler.removeMessages(202)
        mHandler.removeMessages(206)
        finishAll()
    }
}

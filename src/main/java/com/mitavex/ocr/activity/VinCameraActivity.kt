/*
 * Runs a camera preview that passes frames to a VIN recognition engine and returns the recognised
 * text to the caller. onCreate opens the camera on a worker thread and waits for it, then sizes
 * the preview surface to fit the screen. The surface callbacks attach the display and start a
 * message loop on mHandler. In that loop, 206 asks for focus and a frame, 200 gives a frame to
 * OcrManager and schedules the next 206, and 201 ends the loop by putting the result in the
 * "VIN_INFO" extra. Other codes report engine failures and close the screen.
 */
package com.mitavex.ocr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Display
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import com.ym.cc.vin.controler.CameraManager
import com.ym.cc.vin.controler.OcrManager
import com.mitavex.ocr.R
import com.mitavex.ocr.initToggleFlash
import com.mitavex.ocr.util.ViewUtils.showToastLongOnBottom
import java.io.Serializable

class VinCameraActivity : BaseOcrActivity(), SurfaceHolder.Callback {

    private val TAG = "cc_smart"

    private lateinit var sv_preview: SurfaceView
    private lateinit var mRectangle:ImageView
    private var surfaceHolder: SurfaceHolder? = null

    private var cameraManager: CameraManager? = null
    private var ocrManager: OcrManager? = null
    private var rect: Rect?= null
    /**
     * Set by the opening thread or by an interrupted join, and read only after the join, which
     * makes the thread's write visible here.
     */
    private var cameraError = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(lackPermission()){
            finish()
            return
        }
        setContentView(R.layout.activity_vin_camera)
        initView()
        // Must be assigned before the thread starts, because the thread's lambda reads
        // cameraManager only when it runs.
        cameraManager = CameraManager(context,mHandler)
        mCameraOpenThread?.start()
         try{
            // join makes opening synchronous, so the check below sees either an opened camera or
            // cameraError.
            mCameraOpenThread?.join()
            mCameraOpenThread = null
        } catch (e:Exception){
            e.printStackTrace()
            cameraError = true
        }
        if (cameraError) {
            showToastLongOnBottom(this, "照相机未启动！")
            finish()
            return
        }
        setParameters()
    }

    /**
     * Scales the preview size reported by CameraManager by a whole percentage, the same for both
     * sides so the aspect ratio is kept, until it fits the screen. It then registers this activity
     * for surface callbacks.
     */
    private fun setParameters() {
        cameraManager!!.setCameraFlashModel("off")
        cameraManager!!.setPreviewSize()
        val width1: Int = cameraManager!!.previewWidth
        val height1: Int = cameraManager!!.previewHeight
        val screenWidth: Int
        var screenHeight: Int
        val display: Display?
        display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        screenWidth = display?.width ?: 0
        screenHeight = display?.height ?: 0
        if (Build.MANUFACTURER == "Lenovo" && Build.MODEL == "IdeaTabS2110AH") {
            screenHeight = 800
        }
        var width = width1
        var height = height1
        // A preview smaller on both axes grows in 1% steps and keeps the last size still strictly
        // inside the screen. For example, 640x480 on a 1280x720 screen stops at 150% (960x720,
        // since 720 is not below 720), so 149% gives 953x715.
        if (screenWidth > width1 && screenHeight > height1) {
            // 放大预览尺寸，保留最后一个仍小于屏幕的尺寸
            var xPercent = 100.0f
            var tempWidth = width1
            var tempHeight = height1
            while (screenWidth > tempWidth && screenHeight > tempHeight) {
                xPercent += 1.0f
                Log.d(TAG, "---xx----->" + xPercent / 100.0)
                tempWidth = (width1 * xPercent / 100.0).toInt()
                tempHeight = (height1 * xPercent / 100.0).toInt()
                if (screenWidth > tempWidth && screenHeight > tempHeight) {
                    width = tempWidth
                    height = tempHeight
                }
            }
        } else {
            // 缩小预览尺寸，直到不超过屏幕
            var percent = 100.0f
            // Otherwise the preview shrinks in 1% steps until neither side exceeds the screen. For
            // example, 1920x1080 on 1280x720 ends at 66%, giving 1267x712, because 67% yields a
            // width of 1286.
            width = width1
            height = height1
            while (width > screenWidth || height > screenHeight) {
                percent += -1f
                Log.d(TAG, "---xx----->" + percent / 100.0)
                width = (width1 * percent / 100.0).toInt()
                height = (height1 * percent / 100.0).toInt()
            }
        }
        val params = sv_preview.getLayoutParams()
        params.width = width
        params.height = height
        sv_preview.setLayoutParams(params)
        // Pins the surface buffer to the scaled size so it matches the layout size set just above.
        sv_preview.holder.setFixedSize(width, height)
        surfaceHolder = sv_preview.holder
        surfaceHolder?.addCallback(this)
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    /**
     * True means the next 206 only focuses. It is reset in surfaceDestroyed so that a recreated
     * surface starts the same way.
     */
    private var autoFoucs = true

    /**
     * Started once in onCreate and set to null after a successful join.
     */
    private var mCameraOpenThread: Thread? = Thread {
        try {
            cameraManager!!.openCamera()
        } catch (e: Exception) {
            e.printStackTrace()
            cameraError = true
        }
    }

    /**
     * Created during construction with the no-argument constructor, so it binds to the main
     * thread's Looper. It is passed to CameraManager and OcrManager, which post the codes handled
     * here.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    // 100 re-posts itself every 8 ms and has no other effect.
                    sendEmptyMessageDelayed(100, 8L)
                }
                101 -> cameraManager!!.autoFocusAndPreviewCallback()
                // 预览帧数据，交给引擎识别
                200 -> {
                    // The engine and the scan rect are built on the first frame, after layout, so
                    // the rectangle view already has its bounds. Later frames reuse both.
                    if (ocrManager == null) {
                        ocrManager = OcrManager(this,this@VinCameraActivity)
                        rect = cameraManager!!.getViewfinder(getRectangleRect())
                    }
                    val bytes = msg.obj as ByteArray
                    if (bytes.isNotEmpty()) {
                            ocrManager?.recognBC(bytes, cameraManager!!.previewWidth,
                            cameraManager!!.previewHeight, rect)
                        // The next frame request follows 100 ms after recognition, while an empty
                        // buffer waits 500 ms instead.
                        sendEmptyMessageDelayed(206, 100L)
                    } else {
                        showToastLongOnBottom(this@VinCameraActivity, "相机出现问题，请重启手机！")
                        sendEmptyMessageDelayed(206, 500L)
                    }
                }
                // 识别成功，返回结果
                201 -> {
                    // Pending frame and request messages are dropped so that no further frame
                    // reaches the engine before finish.
                    removeMessages(200)
                    removeMessages(206)
                    val strResult = ocrManager!!.getResult("")
                        //回调识别结果
                            val vinInfo = Intent()
                            vinInfo.putExtra("VIN_INFO", strResult as Serializable)
                                setResult(Activity.RESULT_OK, vinInfo)
                            finish()
                            return
                }
                // 定时自动对焦
                202 -> {
                    // Refocuses every 2 seconds until the 202 messages are removed.
                    cameraManager!!.autoFoucs()
                    sendEmptyMessageDelayed(202, 2000L)
                }
                203 -> {
                    showToastLongOnBottom(this@VinCameraActivity, "引擎已过期")
                    finish()
                }
                204 -> {
                    val error = if (msg.obj != null) msg.obj as Int else -1
                    showToastLongOnBottom(this@VinCameraActivity, "授权失败")
                    finish()
                }
                205 -> {
                    showToastLongOnBottom(this@VinCameraActivity, "引擎初始化失败")
                    finish()
                }
                // 首次先对焦，之后对焦并获取预览帧
                206 -> {
                    // The first 206 after a surface change only focuses and starts the 2-second
                    // refocus timer. Later ones call autoFocusAndPreviewCallback.
                    if (autoFoucs) {
                        cameraManager!!.autoFoucs()
                        autoFoucs = false
                        sendEmptyMessageDelayed(206, 500L)
                        sendEmptyMessageDelayed(202, 2000L)
                        return
                    }
                    cameraManager!!.autoFocusAndPreviewCallback()
                }
                207 -> {
                }
                else -> {
                    // Codes not listed above reinitialise the display, restart the request cycle
                    // after 500 ms and show the code in a toast.
                    cameraManager!!.initDisplay()
                    sendEmptyMessageDelayed(206, 500L)
                    Toast.makeText(context,"<>${msg.what}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun initView() {
        sv_preview = findViewById(R.id.camera_sv)
        mRectangle = findViewById(R.id.iv_rectangle)
        val btCancel = findViewById<ImageView>(R.id.btCancel)
        btCancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        val btFlash = findViewById<ImageView>(R.id.btFlash)
        // The toggle passes its new state. Using ?. means a tap before cameraManager exists does
        // nothing.
        btFlash.initToggleFlash({
            if (it) {
                cameraManager?.openFlashlight()
            } else {
                cameraManager?.closeFlashlight()
            }
        })
    }

    /**
     * 从View上获取扫描框的位置
     */
    private fun getRectangleRect(): Rect {
        // These bounds are relative to the parent view and are zero before layout.
        val left = mRectangle.left
        val top = mRectangle.top
        val right = mRectangle.right
        val bottom = mRectangle.bottom
        return Rect(left, top, right, bottom)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // After surfaceDestroyed has closed the camera, a new surface reopens it and repeats the
        // sizing.
        if (!cameraManager!!.cameraOpened()) {
            cameraManager!!.openCamera()
            setParameters()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (holder.surface == null) {
            return
        }
        surfaceHolder = holder
        cameraManager!!.setPreviewDisplay(surfaceHolder)
        cameraManager!!.initDisplay()
        // The 101 posted at 5 ms runs first, and then the 206 posted at 100 ms starts the focus
        // and frame cycle.
        mHandler.sendEmptyMessageDelayed(206, 100L)
        mHandler.sendEmptyMessageDelayed(101, 5L)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cancels the pending 101, 200, 202 and 206 messages before the camera is closed below.
        mHandler.removeMessages(101)
        mHandler.removeMessages(200)
        mHandler.removeMessages(202)
        mHandler.removeMessages(206)
        // Makes the next surface start again with a focus-only step.
        autoFoucs = true
        cameraManager!!.closeCamera()
        surfaceHolder = null
    }

    private fun finishAll() {
        cameraManager?.closeCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending frame, request and refocus messages before finishAll closes the camera.
        mHandler.removeMessages(200)
        mHandler.removeMessages(206)
        mHandler.removeMessages(202)
        finishAll()
    }
}

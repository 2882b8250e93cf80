/*
 * Screen for checking in to or out of a customer visit, for the VisitRecord passed in the intent.
 * With an ImageFiles extra it only edits the remark and photos, then posts the record and images
 * on EventBus and closes. Without one, the commit button sets checkAction and the next location
 * fix performs the action. Check-in submits at once; check-out first tests the distance and
 * uploads photos. Company and customer choices arrive as EventBus events and are written into
 * visitRecord. After a successful server submit, visitRecord is replaced by the returned record.
 */
package com.ellalin.ect.activity.checkin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi

import com.amap.api.location.AMapLocation
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.ActivityKiller
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XCommon
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.children
import com.garrolia.xintent.forUntil
import com.garrolia.xintent.get
import com.garrolia.xintent.gone
import com.garrolia.xintent.isEmpty
import com.garrolia.xintent.show
import com.garrolia.xintent.showDefaultOrHint
import com.garrolia.xintent.showDrawableRight
import com.garrolia.xintent.toast
import com.garrolia.xintent.interfaces.IEventBus
import com.garrolia.xpreference.XPreferences
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.KeySetting.UserSetting
import com.ellalin.ect.data.base.ActionType
import com.ellalin.ect.data.base.toBody
import com.ellalin.ect.data.checkIn.CorporateInfo
import com.ellalin.ect.data.checkIn.CustomerInfo
import com.ellalin.ect.data.checkIn.VisitRecord
import com.ellalin.ect.net.data.Response2
import com.ellalin.ect.net.data.SysParam
import com.ellalin.ect.util.ImageUtil

import java.io.File
import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OutworkerCheckInActivity : BaseCheckInActivity(), IEventBus {
    /**
     * Required intent extra, so onCreate throws if it is missing. It is replaced by the server's
     * copy after each successful submit.
     */
    private lateinit var visitRecord: VisitRecord
    /**
     * Distance limit read from the SysParam extra; when null, isValidLocation returns null.
     */
    private var maxDistance: Int? = null
    /**
     * Read from a Boolean extra in onCreate: true selects check-in, false check-out.
     */
    private var isCheckIn = true
    /**
     * Non-null only when an ImageFiles extra was passed, which alone switches the screen into
     * apply mode.
     */
    private var imageFiles: ImageFiles? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outworker_check_in)
        visitRecord = XIntent.readSerializableExtra(this, VisitRecord::class.java)!!

        initCorporateInfo()
        initCustomerInfo()

        maxDistance = XIntent.readSerializableExtra(this, SysParam::class.java)?.value?.toInt()
        isCheckIn = XIntent.readSerializableExtra(this, Boolean::class.javaObjectType, true)!!
        findViewById<TextView>(R.id.textViewTITLE).showDefaultOrHint(isCheckIn)
        findViewById<TextView>(R.id.textViewRemark).showDefaultOrHint(isCheckIn)
        findViewById<TextView>(R.id.buttonCommit).showDefaultOrHint(isCheckIn)

        // The region indicator row and the photo strip appear only for check-out.
        findViewById<LinearLayout>(R.id.checkRegionLayout).show(!isCheckIn)
        if (!isCheckIn) {
            findViewById<EditText>(R.id.editTextRemark).hint = "请输入拜访结果，不超过200字"
            findViewById<LinearLayout>(R.id.imagesLayout).show()
        }

        imageFiles = XIntent.readSerializableExtra(this, ImageFiles::class.java)
        if (isApplyCheck) {
            findViewById<TextView>(R.id.textViewTITLE).text = "外勤信息"
            findViewById<TextView>(R.id.textViewCurrentAddress).gone()
            findViewById<LinearLayout>(R.id.checkRegionLayout).gone()
            findViewById<View>(R.id.divider).gone()
            if (!isCheckIn) {
                // imageFiles is non-null here because isApplyCheck has just been tested.
                showImages(imageFiles!!)
            }
            findViewById<TextView>(R.id.buttonCommit).text = "确定"
            // Pre-fills the remark for the current mode and moves the cursor to its end.
            findViewById<EditText>(R.id.editTextRemark).setText(if (isCheckIn) visitRecord.checkInRemark else visitRecord.checkOutRemark)
            findViewById<EditText>(R.id.editTextRemark).setSelection(findViewById<EditText>(R.id.editTextRemark).length())
        }
    }

    private val isApplyCheck
        get() = imageFiles != null

    private fun initCorporateInfo() {
        visitRecord.corporateInfo?.let {
            // For an already stored record the company is locked: the picker is disabled and its
            // arrow hidden.
            if (visitRecord.isStored) {
                findViewById<TextView>(R.id.textViewSelectCompany).isEnabled = false
                findViewById<TextView>(R.id.textViewSelectCompany).showDrawableRight(false)
            }
        }
        showCorporateInfo()
    }

    @Subscribe
    fun onGetCorporateInfo(corpInfo: CorporateInfo) {
        visitRecord.setCorporateInfo(corpInfo)
        showCorporateInfo()
        showCustomerInfo()
    }

    private fun showCorporateInfo() {
        val corpInfo = visitRecord.corporateInfo
        val hasCorpInfo = corpInfo != null
        findViewById<TextView>(R.id.textViewSelectCompany).showDefaultOrHint(hasCorpInfo)
        findViewById<LinearLayout>(R.id.corporateInfoLayout).show(hasCorpInfo)

        corpInfo?.let {
            XCommon.setText(this, R.id.textViewCompanyAddress, it.address)
            showCorporateInfo(findViewById<View>(R.id.corporateInfoLayout), it.corpName, it.corpCategoryName, it.tel)
        }
    }

    private fun initCustomerInfo() {
        visitRecord.corporateInfo?.let {
            // Runs only for a stored record that has a company. The customer row is shown only if
            // a customer exists, and the customer picker is locked.
            if (visitRecord.isStored) {
                val hasCustomer = visitRecord.customerInfo != null
                findViewById<LinearLayout>(R.id.selectCustomerLayout).show(hasCustomer)
                findViewById<TextView>(R.id.textViewSelectCustomer).isEnabled = false
                findViewById<TextView>(R.id.textViewSelectCustomer).showDrawableRight(false)
                showCustomerInfo()
            }
        }
    }

    @Subscribe
    fun onGetCustomerInfo(info: CustomerInfo) {
        // Both the id and the object are kept, but commitVisitRecord sends only the id when one is
        // set.
        visitRecord.customerId = info.id
        visitRecord.customerInfo = info
        showCustomerInfo()
    }

    private fun showCustomerInfo() {
        val hasCustomer = visitRecord.customerInfo != null
        findViewById<TextView>(R.id.textViewSelectCustomer).showDefaultOrHint(hasCustomer)
        findViewById<RelativeLayout>(R.id.customerInfoLayout).show(hasCustomer)
        if (hasCustomer) {
            val customerInfo = visitRecord.customerInfo!!
            XCommon.setText(findViewById<RelativeLayout>(R.id.customerInfoLayout), R.id.textViewName, customerInfo.name)
            XCommon.setText(findViewById<RelativeLayout>(R.id.customerInfoLayout), R.id.textViewPost, customerInfo.positionName)
            XCommon.setText(findViewById<RelativeLayout>(R.id.customerInfoLayout), R.id.textViewTel, customerInfo.mobile)
        }
    }

    /**
     * Returns null without a limit, true for records flagged isNoCheckIn and false without a
     * location. Otherwise it returns whether the distance from the record's coordinates is below
     * the limit: with a limit of 500, 499.9 passes and 500 fails.
     */
    override fun isValidLocation(location: AMapLocation?): Boolean? {
        return maxDistance?.let {
            if (visitRecord.isNoCheckIn) {
                return true
            }
            return if (location != null) helper.getDistance(visitRecord.lat, visitRecord.lng, location.latitude, location.longitude) < it else false
        }
    }

    private lateinit var imageView: SimpleDraweeView
    /**
     * Remembers the tapped slot so onActivityResult can fill it. The camera opens only if the
     * permission check passes.
     */
    private fun chooseImage(imageView: SimpleDraweeView) {
        this.imageView = imageView
        if (helper.hasPeekImagePermission(this)) {
            RxGalleryFinalApi.openZKCamera(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result fills the remembered slot with the camera's file path, tags it with a new
        // ImageHolder for that file and reveals the next slot.
        if (resultCode == RESULT_OK) {
            RxGalleryFinalApi.openZKCameraForResult(this, null)
            imageView.show()
            val fileImagePath = RxGalleryFinalApi.fileImagePath
            imageView.setImageURI(Uri.fromFile(fileImagePath), null)
            imageView.tag = ImageHolder(fileImagePath)
            showNextImageView(imageView)
        }
    }

    private fun showNextImageView(imageView: SimpleDraweeView) {
        // After the last child, getChildAt returns null, so nothing more is revealed.
        val next = findViewById<LinearLayout>(R.id.imagesLayout).getChildAt(findViewById<LinearLayout>(R.id.imagesLayout).indexOfChild(imageView) + 1)
        next?.show()
    }

    /**
     * Fills the first N slots from the given holders. Each holder is kept as the slot's tag, so
     * getImageHolders can collect it again.
     */
    private fun showImages(imageFiles: ImageFiles) {
        findViewById<LinearLayout>(R.id.imagesLayout).show()
        val images = imageFiles.images
        forUntil(images.size) {
            val imageView: SimpleDraweeView = findViewById<LinearLayout>(R.id.imagesLayout)[it]
            val img = images[it]
            imageView.setImageURI(Uri.fromFile(img.file), null)
            imageView.tag = img
            showNextImageView(imageView)
        }
    }

    override fun initOnClickEvent() {
        super.initOnClickEvent()
        // Tapping any slot in the strip opens the camera for that slot.
        helper.setOnClickListenerForKids(findViewById<LinearLayout>(R.id.imagesLayout)) {
            chooseImage(it as SimpleDraweeView)
        }
        findViewById<TextView>(R.id.textViewSelectCompany).setOnClickListener {
            CorporateManageActivity.start(context, ActionType.SELECT)
        }
        findViewById<TextView>(R.id.textViewSelectCustomer).setOnClickListener {
            if (visitRecord.corporateInfo == null) {
                toast("请先选择拜访客户")
            } else {
                SelectCustomerActivity.start(context, visitRecord.corporateInfo, visitRecord.customerInfo, false)
            }
        }

        // A long press refreshes the bound device id.
        findViewById<TextView>(R.id.buttonCommit).setOnLongClickListener(::onBandedUdidLongClick)
        findViewById<TextView>(R.id.buttonCommit).setOnClickListener {
            if (isReady()) {
                // In apply mode nothing goes to the server. The remark is stored for the current
                // mode, the record and image list are posted on EventBus, and the screen closes.
                if (isApplyCheck) {
                    val remark = findViewById<EditText>(R.id.editTextRemark).text.toString()
                    if (isCheckIn) {
                        visitRecord.checkInRemark = remark
                    } else {
                        visitRecord.checkOutRemark = remark
                    }
                    EventBus.getDefault().post(visitRecord)

                    val images1 = getImageHolders()
                    // The same ImageFiles object is emptied and refilled with the slots currently
                    // shown.
                    imageFiles!!.apply {
                        images.clear()
                        images.addAll(images1)
                    }
                    EventBus.getDefault().post(imageFiles)
                    finish()
                } else {
                    helper.showProgressDialog(context)
                    // The submit is deferred: the next location fix in onLocationChanged sees
                    // checkAction and starts the check-in or check-out.
                    checkAction = if (isCheckIn) CheckAction.IN else CheckAction.OUT
                }
            }
        }
    }

    private fun onBandedUdidLongClick(v: View): Boolean {
        this.updateBandedUDID()
        return true
    }

    /**
     * Stops at the first failing check and shows a warning for it. The checks run in order: device
     * id, chosen company, then a non-empty remark.
     */
    private fun isReady(): Boolean {
        if (isInvalidUniqueDeviceId()) return false

        if (visitRecord.corpId == null) {
            helper.showDialogWarning(context, "请选择拜访客户")
            return false
        }

        val editTextRemark = findViewById<EditText>(R.id.editTextRemark)
        if (editTextRemark.isEmpty()) {
            helper.showDialogWarning(context, if (isCheckIn) "请填写拜访事由" else "请填写拜访结果")
            return false
        }
        helper.showInputMethod(this, findViewById<EditText>(R.id.editTextRemark), false)
        return true
    }

    /**
     * Check-in sends no photos and skips the distance test.
     */
    private fun startCheckIn(location: AMapLocation) {
        visitRecord.checkIn(user.empId3, location.latitude, location.longitude, location.address, findViewById<EditText>(R.id.editTextRemark).text.toString())

        commitVisitRecord()
    }

    private fun startCheckOut(location: AMapLocation) {
        // Steps run in order. First, a location that is not explicitly valid shows a warning and
        // ends the flow; a null result, when no limit was given, also ends it. Next, photos
        // without URLs are uploaded. Finally, the URL list is passed to checkOut and the record is
        // submitted. onEnd dismisses the progress dialog.
        Waterfall.flow {
            if (isValidLocation(location) != true) {
                helper.showDialogWarning(context, "超过签到地址${maxDistance}米不能签退，请移动到考勤范围")
                it.end()
            } else {
                it.next()
            }
        }.flow { flow ->
            uploadImage(context, getImageHolders()) { flow.next(it) }
        }.flow {
            visitRecord.checkOut(location.latitude, location.longitude, location.address, findViewById<EditText>(R.id.editTextRemark).text.toString(), it.preResult as List<String>)
            commitVisitRecord()
        }.onEnd {
            helper.dismissProgressDialog(context)
        }
    }

    private fun commitVisitRecord() {
        val customerInfo = visitRecord.customerInfo
        // When a customer id is set, customerInfo is left out of the request and put back if the
        // request fails. On success the returned record replaces visitRecord before onChecked
        // runs.
        if (visitRecord.customerId != null) {
            visitRecord.customerInfo = null
        }
        api.commitVisitRecord(visitRecord).subscribeXBuilder(context).failed { visitRecord.customerInfo = customerInfo; false }.response { it: Response2<VisitRecord> -> visitRecord = it.data;onChecked() }
    }

    private fun onChecked() {
        // corpId was required by isReady before the submit.
        updateRecentCorpList(visitRecord.corpId!!)
        // The commit button is disabled after success. Check-in posts the record and closes after
        // 1500 ms. For check-out, a false answer opens the log, kills the home screen and closes
        // this one; any other answer reopens the home screen with the record.
        findViewById<TextView>(R.id.buttonCommit).isEnabled = false
        if (isCheckIn) {
            toast("签到成功")
            findViewById<TextView>(R.id.textViewSelectCompany).postDelayed({
                EventBus.getDefault().post(visitRecord)
                this.finish()
            }, 1500)
        } else {
            helper.showDefaultConfirmDialog(context, "签退成功", "本次外勤签到签退已完成", "继续外勤", "查看记录") {
                if (it == false) {
                    XIntent.startActivity(context, OutworkerCheckInLogActivity::class)
                    ActivityKiller.kill(OutworkerCheckInHomeActivity::class)
                    finish()
                } else {
                    OutworkerCheckInHomeActivity.start(context, visitRecord)
                }
            }
        }
    }

    private fun updateRecentCorpList(corpId: Int) {
        // Kept as a set, so a company already listed is not added twice.
        val recentCorps = XPreferences.get(context, UserSetting.recentCorpIds, Array<Int>::class.java)?.toMutableSet()
                ?: mutableSetOf()
        recentCorps.add(corpId)
        XPreferences.put(context, UserSetting.recentCorpIds, recentCorps)
    }

    private fun getImageHolders(): MutableList<ImageHolder> {
        // Only visible slots whose tag holds a file are collected; hidden or empty slots are
        // skipped.
        return findViewById<LinearLayout>(R.id.imagesLayout)
                .children()
                .asSequence()
                .filter { it.isShown && (it.tag as ImageHolder?)?.let { it.file != null } ?: false }
                .map { it.tag as ImageHolder }
                .toMutableList()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        super.onLocationChanged(location)
        // In apply mode, location updates are ignored.
        if (isApplyCheck) return
        showCurrentLocation(location)
        val validLocation = isValidLocation(location)
        // The region label appears only when a limit exists.
        if (validLocation != null) {
            findViewById<TextView>(R.id.textViewInRegion).show()
            findViewById<TextView>(R.id.textViewInRegion).showDefaultOrHint(validLocation)
            findViewById<TextView>(R.id.textViewInRegion).isEnabled = validLocation
        }

        // A pending action runs once with this fix and is then cleared.
        if (checkAction != CheckAction.NONE && location != null) {
            if (checkAction.isIn)
                startCheckIn(location)
            else
                startCheckOut(location)
            checkAction = CheckAction.NONE
        }
    }

    override fun startCheckStatus() {

    }

    companion object {
        /**
         * Uploads holders one per pass. Each pass takes the first holder without a URL, compresses
         * its file on a worker thread, uploads it on the UI thread, stores the returned URL and
         * calls itself again. Three new photos take three passes, and a fourth call finds none
         * left and invokes callback with the URLs of holders that have both a file and a URL. An
         * error end shows the flow's message and stops the passes.
         */
        fun uploadImage(activity: Activity, tasks: List<ImageHolder>, callback: (List<String>) -> Unit) {
            tasks.firstOrNull { it.url == null }?.let { holder ->
                Waterfall.flow {
                    // Compression runs off the main thread. On IOException the progress dialog is
                    // dismissed, an error dialog is shown and the flow is not advanced, so this pass stops there.
                    Thread {
                        try {
                            it.next(ImageUtil.compress(activity, holder.file))
                        } catch (e: IOException) {
                            e.printStackTrace()
                            activity.runOnUiThread {
                                BaseActivity.helper.dismissProgressDialog(activity)
                                BaseActivity.helper.showDialogError(activity, "压缩图片失败")
                            }
                        }
                    }.start()
                }.flow {
                    activity.runOnUiThread {
                        BaseActivity.api.uploadPicture((it.preResult as File).toBody()).subscribeX(activity) {
                            holder.url = it.data
                            end()
                        }
                    }
                }.onEnd {
                    if (it.isError)
                        BaseActivity.helper.showDialogError(activity, it.preResult as String)
                    else
                        uploadImage(activity, tasks, callback)
                }
            } ?: callback(tasks.filter { it.file != null && it.url != null }.map { it.url!! })
        }
    }

}

/**
 * Fills the name, type and phone views inside the given layout; a null phone becomes empty text.
 */
fun showCorporateInfo(infoLayout: View, corpName: String, type: String?, mobile: String?) {
    XCommon.setText(infoLayout, R.id.name, corpName)
    XCommon.setText(infoLayout, R.id.type, type)
    XCommon.setText(infoLayout, R.id.owner_mobile, mobile ?: "")
}

/*
 * Shows an employee's profile for editing and sends the changes back through the api. The static
 * start fetches the record and opens the screen with it as an extra, and onCreate reads that extra
 * into info before wiring up views, OCR buttons and bank-name lookup. Image views carry a tag
 * naming a UserInfoUpdate field, so their urls are read from and written to info by reflection.
 * commit runs as a Waterfall: validate and copy inputs, upload images and store their urls, then
 * call updateEmployeeInfo.
 */
package com.ellalin.ect.activity.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.retrofitrxutil.subscribeXBuilder
import com.garrolia.xintent.Waterfall
import com.garrolia.xintent.XIntent
import com.garrolia.xintent.afterTextChanged
import com.garrolia.xintent.bottomGravity
import com.garrolia.xintent.forUntil
import com.garrolia.xintent.formatText
import com.garrolia.xintent.gone
import com.garrolia.xintent.isNotEmpty
import com.garrolia.xintent.readExtra
import com.garrolia.xintent.show
import com.garrolia.xintent.style.SplitSpan
import com.garrolia.xintent.toast
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.BaseActivity
import com.ellalin.ect.data.User
import com.ellalin.ect.data.user.UserInfoUpdate
import com.ellalin.ect.data.watch.DictItem
import com.ellalin.ect.net.imageUrl
import com.ellalin.ect.showAsSplitedText
import com.ellalin.ect.util.AutoCompleteAddressAdapter
import com.ellalin.ect.util.ImageCaptureUtil
import com.ellalin.ect.util.deleteImage
import com.ellalin.ect.util.imageHolder
import com.ellalin.ect.util.showOptionDialog
import com.mitavex.ocr.handler.ActivityResultOwner
import com.mitavex.ocr.handler.BankCodeOcrHandler
import com.mitavex.ocr.handler.IdCardOcrHandler
import com.mitavex.ocr.handler.PickFileHandler

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_user_info.*
import kotlinx.android.synthetic.main.receive_address_item.*

class UserInfoActivity : BaseActivity(),ActivityResultOwner {
    // Filled only from the intent extra; onCreate fails on the !! if start was bypassed and no
    // extra was passed.
    private lateinit var info: UserInfoUpdate
    private lateinit var adapter: AdapterX<AddressHolder, UserInfoUpdate.Storage>
    // Null until first fetched; the select methods fetch once and then reuse the cached list.
    var transportTypes: List<DictItem>? =null
    var bankNames: List<DictItem>?=null

    companion object {
        fun start(context: Context) {
            // The screen opens only after this request succeeds, with the response data as its
            // extra.
            api.fetchEmployeeInfo(User.empId)
                .subscribeX(context) {
                    XIntent.startActivity(context, UserInfoActivity::class, it.data)
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        info = readExtra<UserInfoUpdate>()!!
        // Must be set before any photo click or result reaches takePhoto or onActivityResult.
        imageCaptureUtil = ImageCaptureUtil(this)
        initImageHolder()
        imgIdCardFront.setOnClickListener { takePhoto(it) }
        imgIdCardBack.setOnClickListener { takePhoto(it) }
        imgBankCard.setOnClickListener { takePhoto(it) }
        imgCar.setOnClickListener { takePhoto(it) }
        buttonCommit.setOnClickListener { commit() }
        tvBankName.setOnClickListenerAndNext { selectBank() }
        tvTransportationName.setOnClickListenerAndNext { selectTransport() }
        loadOCR()
        etIdCardNum.showAsSplitedText(intArrayOf(6, 8, 4), " ")
        showInfo()
        initAutoDetectBankName()
    }

    private fun initAutoDetectBankName() {
        etBankCardNum.afterTextChanged {
            // The tag holds the last handled text, so a callback carrying the same text returns
            // here instead of reformatting again after the setText below.
            if (etBankCardNum.tag == it)
                return@afterTextChanged
            etBankCardNum.tag = it
            // Builds length/4 + 1 groups of four; for a 16-digit number, 0..4 gives five entries
            // of 4.
            val splits = (0..it.length / 4).map { 4 }.toIntArray()
            val oldSelection = etBankCardNum.selectionStart
            etBankCardNum.setText(SplitSpan.getSpitedText(it, splits, " "))
            // Puts the cursor back where it was, since setText would otherwise move it.
            etBankCardNum.setSelection(oldSelection)
            // Lookup starts once at least 15 characters are present; the label is overwritten only
            // by a non-empty answer.
            if (it.length >= 15) {
                api.findBankName(it)
                    .subscribeXBuilder(context)
                    .successOnly(false)
                    .progress { null }
                    .failed { true }
                    .response {
                        if (it.data.isNotEmpty())
                            tvBankName.text = it.data
                    }
            }
        }
    }

    private fun selectTransport() {
        // First step loads the list only when the cache is empty; the second step then relies on
        // it being non-null.
        Waterfall.flow { f, _ ->
            if (transportTypes != null) {
                f.next()
                return@flow
            }
            api.fetchTransportTypes()
                .subscribeX(context) {
                    transportTypes = it.data
                    f.next()
                }
        }.flow { f, _ ->
            showOptionDialog(tvTransportationName.getLabel(), 2, transportTypes!!) {
                tvTransportationName.text = it.optionText
                // The tag keeps the chosen item's value; commit copies it into traffictype only
                // when it is set.
                tvTransportationName.tag = it.value
            }
        }
    }

    private fun selectBank() {
        Waterfall.flow { f, _ ->
            if (bankNames != null) {
                f.next()
                return@flow
            }
            api.fetchBankTypes()
                .subscribeX(context) {
                    bankNames = it.data
                    f.next()
                }
        }.flow { f, _ ->
            val onSearch = { key: String, item: DictItem ->
                key.isEmpty() || item.optionText.contains(key)
            }
            showOptionDialog(tvBankName.getLabel(), 1, onSearch, bankNames!!) {
                tvBankName.text = it.optionText
            }
        }
    }

    // Assumes the view's preceding sibling in the same ViewGroup is a TextView label; the dialog
    // uses its text as the title.
    private fun TextView.getLabel(): String {
        val parent = parent as ViewGroup
        return (parent.getChildAt(parent.indexOfChild(this) - 1) as TextView).text.toString()
    }

    // Makes the following sibling open the same picker, so the row's trailing view also responds
    // to taps.
    private fun TextView.setOnClickListenerAndNext(onClick: () -> Unit) {
        val parent = parent as ViewGroup
        parent.getChildAt(parent.indexOfChild(this) + 1).setOnClickListener { onClick() }
        setOnClickListener { onClick() }
    }

    private fun showInfo() {
        tvName.text = info.employeename
        etIdCardNum.setText(info.idcard)
        tvBankName.text = info.bankname
        etBankCardNum.setText(info.bankcard)
        tvTransportationName.text = info.traffictypename
        rwReceiveAddressed.layoutManager = LinearLayoutManager(this)
        // The adapter is built from info.stoStorages, so each row is bound to one of the Storage
        // objects that commit later fills in.
        adapter = AdapterX(this, AddressHolder::class, info.stoStorages)
        rwReceiveAddressed.adapter = adapter
        rwReceiveAddressed.show(adapter.itemCount > 0)
        showImages()
    }

    fun commit() {
        // isInputReady returns null after it has already shown a specific toast, so the flow stops
        // with no second message; false falls through to the generic one.
        Waterfall.flow { f, _ ->
            val inputReady = isInputReady()
            inputReady ?: return@flow
            if (inputReady && isImageReady() && isAddressInfoReady()) {
                info.idcard = etIdCardNum.text.toString()
                info.bankcard = etBankCardNum.text.toString()
                info.bankname = tvBankName.text.toString()
                tvTransportationName.tag?.let {
                    info.traffictype = it.toString()
                }
                loadAddressToParam()
                // Only reached when inputs, required images and every address are filled, so no
                // upload happens for incomplete data.
                f.next()
            } else
                toast("请完善所有资料")
        }.flow { f, _ ->
            val imgList = images.map { it.imageHolder }
            // The url copy and the update call wait until the upload callback, so info holds the
            // new urls before it is sent.
            imageCaptureUtil.uploadImages(api, imgList) {
                loadImageUrlToParam()
                f.next()
            }
        }.flow { _, _ ->
            api.updateEmployeeInfo(info)
                .subscribeX(context) {
                    showActionDone()
                }
        }
    }

    private lateinit var images: List<SimpleDraweeView>

    private fun initImageHolder() {
        // Each child of imageLayout must be a ViewGroup with the image at index 0, its label at 1
        // and the delete view at 2; the ImageHolder goes in that ViewGroup's tag, where getHolder
        // finds it.
        images = buildList {
            imageLayout.childCount.forUntil {
                (imageLayout.getChildAt(it) as ViewGroup).run {
                    val siv = getChildAt(0) as SimpleDraweeView
                    val tv = getChildAt(1) as TextView
                    val deleteView = getChildAt(2)
                    val ih = ImageHolder(siv, tv, deleteView)
                    add(ih.image)
                    tag = ih
                }
            }
        }
    }

    //把图片url放进参数
    internal fun loadImageUrlToParam() {
        // Each image's tag is taken as the name of a declared field in info's class, which
        // receives that image's url.
        images.forEach {
            val filedName = it.tag as String
            val field = info::class.java.getDeclaredField(filedName)
            field.set(info, it.imageHolder.url)
        }
    }

    private fun showImages() {
        // each image view's tag names the UserInfoUpdate field that holds its url
        images.forEach {
            val filedName = it.tag as String
            val field = info::class.java.getDeclaredField(filedName)
            // A missing or empty url leaves the view as it is, with its delete view still hidden.
            val url = field.get(info) as String?
            if (url.isNotEmpty()) {
                it.setImageURI(url.imageUrl())
                it.imageHolder.url = url
                with(it.getHolder()) {
                    delete.show()
                }
            }
        }
    }

    private fun isInputReady(): Boolean? {
        // The ID number must be 15 digits, or 17 digits followed by a digit or x/X; the bank card
        // must be 16 to 19 digits.
        if (!Regex("(\\d{15})|(\\d{17}[\\dxX])").matches(etIdCardNum.text)) {
            toast("身份证号位数错误")
            return null
        } else if (!Regex("\\d{16,19}").matches(etBankCardNum.text)) {
            toast("银行卡号位数错误")
            return null
        } else
            return listOf<TextView>(etIdCardNum, etBankCardNum, tvBankName, tvTransportationName)
                .all { it.isNotEmpty() }
    }

    private fun isImageReady(): Boolean {
        return images.all {
            // Images whose label carries a tag are optional and always count as ready.
            if (!it.getHolder().nonEssential)
                it.imageHolder.hasImage
            else
                true
        }
    }

    private fun isAddressInfoReady(): Boolean {
        // Each Storage was set as the tag of its row's EditText in update, so the EditText is
        // found by looking that object up as a tag.
        return adapter.datas.all {
            rwReceiveAddressed.findViewWithTag<EditText>(it).isNotEmpty()
        }
    }

    private fun loadAddressToParam() {
        adapter.datas.forEach {
            // Writes each EditText's text back into the Storage object held in its tag.
            with(rwReceiveAddressed.findViewWithTag<EditText>(it)) {
                (tag as UserInfoUpdate.Storage).storageaddress = text.toString()
            }
        }
    }

    private lateinit var imageCaptureUtil: ImageCaptureUtil

    private fun SimpleDraweeView.getHolder(): ImageHolder {
        // The ImageHolder sits on the image's parent, as set in initImageHolder.
        return (parent as View).tag as ImageHolder
    }

    fun takePhoto(v: View) {
        imageCaptureUtil.takePhoto(v)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the ActivityResultOwner handling used by the OCR handlers, and
        // separately to the photo helper.
        handleActivityResult(requestCode, resultCode, data)
        imageCaptureUtil.onActivityResult(requestCode, resultCode, data) {
            // The callback's view has just received a photo, so its delete view is shown.
            it.getHolder().delete.show()
        }
    }

    private fun loadOCR() {
        imgIdCardNum.setOnClickListener {
            // Album choice picks an image file and runs OCR on it; camera choice lets the OCR
            // handler capture directly, and both fill the field only with a non-empty result.
            showChooser {
                if (it) {
                    PickFileHandler(this, "image/*") {
                        IdCardOcrHandler.handleResult(this, it) {
                            it?.optString("ID_NUM")?.let {
                                if (it.isNotEmpty())
                                    etIdCardNum.setText(it)
                            }

                        }
                    }.start()
                } else
                    IdCardOcrHandler(this) { result ->
                        result?.optString("ID_NUM")?.let {
                            if (it.isNotEmpty())
                                etIdCardNum.setText(it)
                        }
                    }.start()
            }


        }
        imgBankCardNum.setOnClickListener {
            showChooser {
                if (it) {
                    PickFileHandler(this, "image/*") {
                        BankCodeOcrHandler.handleResult(this, it) {
                            it?.optString("BANK_NUM")?.let {
                                if (it.isNotEmpty())
                                    etBankCardNum.setText(it)
                            }

                        }
                    }.start()
                } else
                    BankCodeOcrHandler(this) { result ->
                        result?.optString("BANK_NUM")?.let {
                            if (it.isNotEmpty())
                                etBankCardNum.setText(it)
                        }
                    }.start()
            }

        }

    }

    // Opens a bottom-aligned dialog; the callback gets true for album, false for camera, and
    // Cancel only dismisses.
    private fun showChooser(isAlbum: (Boolean) -> Unit) {
        with(
            helper.showDialog(context, R.layout.camera_or_image_dialog)
        ) {
            bottomGravity()
            findViewById<View>(R.id.btAlbumType).setOnClickListener {
                isAlbum(true)
                dismiss()
            }
            findViewById<View>(R.id.btCameraType).setOnClickListener {
                isAlbum(false)
                dismiss()
            }
            findViewById<View>(com.garrolia.R.id.buttonCancel).setOnClickListener {
                dismiss()
            }
        }
    }

    // The constructor hides the delete view, and a delete click clears the image and hides it
    // again.
    private data class ImageHolder(val image: SimpleDraweeView, val label: TextView, val delete: View) {
        val nonEssential: Boolean
        init {
            delete.gone()
            // A tag on the label marks the image as optional.
            nonEssential = label.tag!=null
            delete.setOnClickListener {
                image.deleteImage()
                delete.gone()
            }

        }
    }

    class AddressHolder(override val containerView: View) :
        IViewHolder<UserInfoUpdate.Storage>(containerView, R.layout.receive_address_item),
        LayoutContainer {

        init {
            // Address autocomplete is attached once per holder, not on each bind.
            AutoCompleteAddressAdapter(etAddress)
        }

        override fun update(data: UserInfoUpdate.Storage, position: Int) {
            tvAddressLabel.formatText(data.storagename)
            etAddress.setText(data.storageaddress)
            // The tag ties this EditText to its Storage object for the readiness check and
            // loadAddressToParam.
            etAddress.tag = data
        }

    }

}

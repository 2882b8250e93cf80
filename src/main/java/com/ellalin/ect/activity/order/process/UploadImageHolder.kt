/*
 * Drives a RecyclerView grid of upload thumbnails backed by UploadImage items. Tapping an empty
 * slot registers the row with the owner and opens the Album picker, and tapping a filled slot
 * opens a zoom preview. The owner must forward the picker result to onActivityResult on the
 * registered holder, which syncs the adapter list with the selection. initSelectImages installs an
 * adapter that adds one empty slot until maxCount items exist.
 */
package com.ellalin.ect.activity.order.process

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.adapterx.AdapterX
import com.garrolia.adapterx.IViewHolder
import com.garrolia.adapterx.context
import com.garrolia.versionchecker.getActivity
import com.garrolia.xintent.show
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.R
import com.ellalin.ect.activity.base.ImagePreviewZoomActivity
import com.yanzhenjie.album.Album
import kotlinx.android.extensions.LayoutContainer
import java.io.File

class UploadImageHolder(override val containerView: View,
                        private val owner: UploadImageHolderOwner,
                        private val getAdapter: () -> AdapterX<UploadImageHolder, UploadImage>,
                        private val maxCount: Int,
                        layoutId: Int)
    : IViewHolder<UploadImage>(containerView, layoutId), LayoutContainer {


    private val adapter by lazy { getAdapter() }
    private lateinit var data: UploadImage
    /**
     * Throws if the item view's context resolves to no Activity, which the Album picker needs.
     */
    private val activity: Activity = itemView.context.getActivity()!!

    init {
        containerView.findViewById<View>(R.id.iv_delete).setOnClickListener {
            // Removes by equality and rebinds everything, so the empty slot comes back through
            // getItemCount.
            adapter.datas.remove(data)
            adapter.notifyDataSetChanged()
        }
        containerView.findViewById<SimpleDraweeView>(R.id.image).setOnClickListener {
            val f = data.file
            // A null or deleted file counts as an empty slot, so the extra row opens the picker.
            if (f == null || !f.exists()) {
                takeImage()
            } else {
                ImagePreviewZoomActivity.start(context, null, data.file)
            }
        }
    }

    override fun update(data: UploadImage, position: Int) {
        this.data = data
        containerView.findViewById<SimpleDraweeView>(R.id.image).setImageURI(data.uri().toString())
        // Hidden on the empty item, whose file is null.
        containerView.findViewById<View>(R.id.iv_delete).show(data.file != null && data.file!!.exists())
        // The first slot gets its own caption and all other slots share one.
        containerView.findViewById<TextView>(R.id.imageLabel)?.text = if (position == 0) "车头45°照" else "其它"
    }

    private fun takeImage() {
        // The owner routes the picker result to this holder; a later tap on another row replaces
        // it.
        owner.uploadImageHolder = this
        // Current file paths are passed as checked so the picker opens with them selected; items
        // without a file are skipped.
        val checkedList = if (adapter.datas.isNotEmpty()) ArrayList(adapter.datas.map { it.file }.mapNotNull { it?.absolutePath }) else arrayListOf()
        Album.album(activity)
                .checkedList(checkedList)
                .toolBarColor(ContextCompat.getColor(activity, R.color.colorAccent))
                .statusBarColor(ContextCompat.getColor(activity, R.color.colorAccent))
                .navigationBarColor(ActivityCompat.getColor(activity, R.color.colorAccent))
                .columnCount(2)
                .camera(true)
                .selectCount(maxCount)
                .start(ProcessOrderActivity.REQUEST_CODE_FROM_ALBUM)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes leave the list unchanged.
        if (Activity.RESULT_OK != resultCode || ProcessOrderActivity.REQUEST_CODE_FROM_ALBUM != requestCode) return

        val list = Album.parseResult(data)
        val datas = adapter.datas

        //删除需要删除的
        val strList = ArrayList(datas.map { it.file }.mapNotNull { it?.absolutePath })
        // Example: with files a and b and a selection of b and c, a is removed here, then b is
        // dropped from the selection below, leaving c to add.
        strList.filter { !list.contains(it) }.forEach { f -> datas.removeAll { it.file?.absolutePath == f } }

        //新增的
        list.removeAll(strList)
        // New items carry no url, so needUpload is true for them once their files exist.
        val items = list.map { UploadImage(File(it)) }
        if (items.isNotEmpty()) {
            datas.addAll(items)
        }
        adapter.notifyDataSetChanged()
    }

    private fun takePhotoLongClick(view: View): Boolean {
        data.url = "abc"
        Toast.makeText(context, "debug: takePhoto finish", Toast.LENGTH_SHORT).show()
        adapter.notifyDataSetChanged()
        return true
    }

    companion object {
        fun initSelectImages(
            owner: UploadImageHolderOwner,
            recyclerView: RecyclerView,
            data: List<UploadImage>?,
            maxCount: Int = 9,
            layoutId: Int = R.layout.upload_image_item) {
            // Reads the adapter from the RecyclerView at call time, so holders get the adapter
            // installed below.
            val adapterProvider = { recyclerView.uploadImageAdapter }
            recyclerView.apply {
                isNestedScrollingEnabled = false
                adapter = object : AdapterX<UploadImageHolder, UploadImage>(context, UploadImageHolder::class, data, owner, adapterProvider, maxCount, layoutId) {
                    // Shared by all empty rows; its null file hides the delete button and makes a
                    // tap open the picker.
                    private val EMPTY_ITEM = UploadImage()
                    override fun getItemCount(): Int {
                        // Example with maxCount 9: 3 items give 4 rows, the last being empty; 9
                        // items give 9 rows with no empty slot.
                        return if (super.getItemCount() != maxCount) super.getItemCount() + 1 else maxCount
                    }
                    override fun onBindViewHolder(holder: UploadImageHolder, position: Int) {
                        try {
                            // The extra row has no data item, so if the base bind throws, the row
                            // is bound to the shared empty item.
                            super.onBindViewHolder(holder, position)
                        } catch (e: Exception) {
                            holder.update(EMPTY_ITEM, position)
                        }
                    }
                } as RecyclerView.Adapter<RecyclerView.ViewHolder>
            }
        }
    }
}

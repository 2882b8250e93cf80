/*
 * Uploads the photos of a list of ImageHolders one at a time. Each image is compressed on a
 * background thread and then uploaded. The URL the server returns is written into the holder
 * before the function calls itself again. It also adds view helpers that read or clear the
 * ImageHolder kept in a view's tag.
 */
@file:JvmName("ImageCaptureUtilKt")

package com.ellalin.ect.util

import android.app.Activity
import android.view.View
import com.garrolia.retrofitrxutil.subscribeX
import com.garrolia.xintent.Waterfall
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.App
import com.ellalin.ect.R
import com.ellalin.ect.data.base.toBody
import com.ellalin.ect.net.ApiHolder
import java.io.File

/*****
 * 上传多张图片:实际是循环递归带图片的 依次进行处理
 */
fun Activity.uploadImages(api:ApiHolder, tasks:List<ImageHolder>, callback:()->Unit){
    // A holder qualifies only without a URL and with an existing file. For example, given tasks [A
    // with url, B with a file, C with a missing file], only B is uploaded; the next pass finds
    // none and runs callback, so C is skipped.
    val holder=tasks.let{
        it.firstOrNull {
            it.url == null && it.photo?.exists() == true
        }
    }
    if(holder!=null) App.helper.showProgressDialog(this).also{
        Waterfall.flow{f,_->
            Thread{
                try {
                    // Compression runs off the main thread; on failure the dialog is closed and an
                    // error shown, and the flow does not continue.
                    f.next(ImageUtil.compress(this,holder.photo))
                }catch(e: Exception){
                    e.printStackTrace()
                    this.runOnUiThread {
                        App.helper.dismissProgressDialog(this)
                        App.helper.showDialogError(this,"压缩图片失败")
                    }
                }
            }.start()
        }.flow {  f, _ ->
            this.runOnUiThread {
                // Runs on the UI thread; the compressed file from the previous step is sent as the
                // request body.
                api.uploadPicture((f.preResult as File).toBody()).subscribeX(this) {// 进行文件上传
                    // Setting the URL is what excludes this holder from the next search, so the
                    // recursion ends.
                    holder.url = it.data
                    f.next()
                }
            }
        }.flow{f,_->
            if(f.isError){
                App.helper.showDialogError(this,f.preResult as String)
            }else{
                // Recurses to pick the next holder still without a URL.
                uploadImages(api,tasks,callback)
            }
        }
    }else{
        // Reached when no holder is left to upload, including for an empty list.
        callback()
    }
}

/**
 * Null-safe: a null view, or one without an image, gives false.
 */
fun SimpleDraweeView?.hasImage():Boolean = this?.imageHolder?.hasImage ?:false

/***
 * 从image视图中删除图片
 */
fun SimpleDraweeView.deleteImage() {
    imageHolder.let{
        it.url=null
        it.photo=null
        it.photo=null
        this.setImageURI(null as String?)
    }
}

/***
 * 视图上挂载图片信息
 */
val View.imageHolder:ImageHolder get() {
    // Lazily creates an ImageHolder and stores it in the tag on first access, so later reads
    // return the same instance.
    return (getTag(R.id.IMAGE_CAPTURE_UTIL) as ImageHolder?).let{
        return it?: ImageHolder().also{
            setTag(R.id.IMAGE_CAPTURE_UTIL,it)
        }
    }
}

/*
 * Lets an activity pick or shoot one photo into a tapped SimpleDraweeView and upload the results.
 * takePhoto remembers the tapped view in lastImageView. If the view already has an image, it opens
 * a preview. Otherwise it starts the Album picker. The activity must forward its result to
 * onActivityResult, which stores the chosen file on that view's ImageHolder tag and shows it.
 * Uploading is delegated to the Activity extension in ImageCaptureUtilKt.
 */
package com.ellalin.ect.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.core.app.ActivityCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.ellalin.ect.activity.base.ImagePreviewZoomActivity
import com.ellalin.ect.net.ApiHolder
import com.ellalin.ect.net.imageUrl
import com.yanzhenjie.album.Album
import java.io.File

class ImageCaptureUtil(val activity: Activity){

    /**
     * Used both for the permission request and for the Album picker, so results from either come
     * back under this code.
     */
    private val REQUEST_CODE_IMAGE_CAPTURE= 1000

    /**
     * True on API 24 and above, which selects the camera-only permission set and the internal
     * files directory.
     */
    private val isFileProvider=Build.VERSION.SDK_INT>=Build.VERSION_CODES.N
    /**
     * Set by takePhoto and read by onActivityResult; it stays null until a view has been tapped.
     */
    var lastImageView: SimpleDraweeView ?=null

    /**
     * Requests any missing permissions and returns whether all were already granted. A false
     * return means a request was just issued and its answer arrives later.
     */
    private fun checkAndRequestPermission():Boolean{
        val permissions=if(isFileProvider) arrayOf(
            Manifest.permission.CAMERA
        )else arrayOf(
            Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val has=hasPermissions(permissions)
        if(!has){
            ActivityCompat.requestPermissions(activity,permissions,REQUEST_CODE_IMAGE_CAPTURE)
        }
        return has
    }

    private fun getCameraSavePath(): File {
        val path=if(isFileProvider){
            activity.filesDir
        }else{
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        }
        val parent= File(path,"images").also{
            if(!it.exists()) it.mkdirs()
        }
        // Names the file by the current time in milliseconds, so captures taken at different
        // moments get distinct names inside the images folder.
        return File(parent,"${System.currentTimeMillis()}.jpg")
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true.
     */
    private fun hasPermissions(permissions: Array<String>):Boolean{
        for (permission in permissions){
            if(ActivityCompat.checkSelfPermission(activity,permission)!= PackageManager.PERMISSION_GRANTED){
                return false
            }
        }
        return true
    }
    
    fun takePhoto(v:View){
        val imageView=(v as SimpleDraweeView).also{
            lastImageView=it
        }
        val imageHolder=imageView.imageHolder
        // For example, a view whose holder has a URL opens the zoom preview, while an empty view
        // opens the picker.
        if(imageHolder.hasImage){
            ImagePreviewZoomActivity.start(activity,imageHolder.url.imageUrl(),imageHolder.photo)
        }else{
            Album.album(activity).columnCount(2).selectCount(1).camera(true).start(REQUEST_CODE_IMAGE_CAPTURE)
        }
    }

    fun onActivityResult(requestCode:Int,resultCode:Int,data:Intent?,onGetImage:((SimpleDraweeView)->Unit)?=null){
        // Cancelled results and other request codes are ignored, so lastImageView keeps its old
        // image.
        if(resultCode==Activity.RESULT_OK){
            when (requestCode) {
                REQUEST_CODE_IMAGE_CAPTURE->{
                    val list=Album.parseResult(data)
                    list.first().also{ path->
                        lastImageView?.let{

                            // The file is stored on the holder before display, so hasImage and
                            // later uploads see the new photo.
                            it.imageHolder.photo= File(path)
                            val holder=it.imageHolder

                            it.setImageURI(Uri.fromFile(holder.photo),activity)
                            onGetImage?.invoke(it)
                        }
                    }
                }
            }
        }
    }

    /********
     * 上传图片文件
     */
    fun uploadImages(api:ApiHolder,tasks:List<ImageHolder>,callback:()->Unit) = activity.uploadImages(api,tasks,callback)
}

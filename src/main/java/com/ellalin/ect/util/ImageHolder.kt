/*
 * Holds an image's local file and uploaded URL; a URL, or an existing non-empty file, counts as an
 * image.
 */
package com.ellalin.ect.util

import java.io.File
import java.io.Serializable

open class ImageHolder:Serializable{
    var photo:File?=null
    var url:String? =null
    val hasImage:Boolean get(){
        return (url!=null)|| photo?.let{
            it.exists()&&it.length()>0
        }?:false
    }
}

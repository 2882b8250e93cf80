/*
 * Gives a RecyclerView its adapter as an AdapterX of upload images.
 */
package com.ellalin.ect.activity.order.process

import androidx.recyclerview.widget.RecyclerView

import com.garrolia.adapterx.AdapterX

val RecyclerView.uploadImageAdapter
    get() = adapter as AdapterX<UploadImageHolder, UploadImage>

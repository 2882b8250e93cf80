/*
 * Tracks one picture slot that can hold a local photo, an uploaded server path, or both, together
 * with a label and whether it can be deleted. Setting a different photo clears the server path, so
 * needUpload turns true until setImageUrl records the upload result. getImageUri prefers the local
 * file and falls back to the server URL.
 */
package com.ellalin.ect.data.order;

import android.net.Uri;

import androidx.annotation.Nullable;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.ellalin.ect.data.DictionarieItem;
import com.ellalin.ect.net.ApiUtil;

import java.io.File;
import java.io.Serializable;

public class OneImageItem implements Serializable {
    private MediaBean photo;
    private String imageUrl;
    public DictionarieItem label;
    public boolean isDeletable;

    public MediaBean getPhoto() {
        return photo;
    }

    public void setPhoto(@Nullable MediaBean photo) {
        // Clearing or replacing the photo drops the stored path. Setting the same photo again
        // keeps the path, so an unchanged photo is not uploaded again.
        if (photo == null || !photo.equals(this.photo)) imageUrl = null;
        this.photo = photo;
    }

    public boolean needUpload() {
        // True only when there is a local photo and no server path yet.
        return photo != null && imageUrl == null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Starts empty: no photo, no path, no label, and not deletable.
     */
    public OneImageItem() {
    }

    public OneImageItem(MediaBean photo, boolean isDeletable) {
        this.photo = photo;
        this.isDeletable = isDeletable;
        imageUrl = null;
    }

    public boolean hasImage() {
        return imageUrl != null || photo != null;
    }

    public boolean hasImageAndLabel() {
        return hasImage() && label != null;
    }

    public Uri getImageUri() {
        // The local photo comes first, and its original path becomes a file Uri. Otherwise the
        // stored path is expanded to a full URL. With neither, the result is Uri.EMPTY.
        if (photo != null) return Uri.fromFile(new File(photo.getOriginalPath()));
        if (imageUrl != null) return Uri.parse(ApiUtil.getImageFullUrl(imageUrl));
        return Uri.EMPTY;
    }
}

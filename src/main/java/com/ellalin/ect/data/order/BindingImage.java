/*
 * Describes one bound device inside a request body, filled either from an uploaded image set (id
 * and pictures) or from a device (install-detail id, position code and pack id).
 */
package com.ellalin.ect.data.order;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.device.IDevice;

import java.io.Serializable;
import java.util.List;

public class BindingImage implements Serializable {
    private String id;
    public List<Picture> pictures;
    @Nullable
    @SerializedName("installpositioncode")
    private String installPositionCode;
    @Nullable
    @SerializedName("packid")
    private Integer pack_id;


    public BindingImage(@NonNull ImagesItem image) {
        id=image.getId();
        pictures=image.getUploadedImages();
    }

    public BindingImage(@NonNull IDevice device){
        // The device constructor leaves pictures null, and the image constructor leaves the
        // nullable position code and pack id null.
        id=device.getBanding().installDetailId;
        installPositionCode=device.getInstallAddressCode();
        pack_id=device.getRecordId();
    }
}

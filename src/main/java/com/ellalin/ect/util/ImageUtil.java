/*
 * Loads images into Fresco drawee views at a requested decode size, and compresses image files
 * through Luban.
 */
package com.ellalin.ect.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import top.zibin.luban.Luban;

public class ImageUtil {

    /**
     * Loads raw only, with no local file tried first.
     */
    public static void setImage(ImageView iv, Uri raw, int w, int h) {
        setImage(iv, raw, null, w, h);
    }

    /**
     * Square resize of size by size.
     */
    public static void setImage(ImageView iv, Uri raw, int size) {
        setImage(iv, raw, size, size);
    }

    /**
     * iv must be a SimpleDraweeView or the cast throws ClassCastException; both requests share one
     * resize, so decoding is capped at w by h.
     */
    public static void setImage(ImageView iv, Uri raw, File temp, int w, int h) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) iv;
        ResizeOptions resizeOptions = new ResizeOptions(w, h);
        ImageRequest tmp = null;
        if (temp != null) {
            tmp = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(temp)).setResizeOptions(resizeOptions).build();
        }
        ImageRequest request = null;
        if (raw != null) {
            request = ImageRequestBuilder.newBuilderWithSource(raw).setResizeOptions(resizeOptions).build();
        }
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        if (tmp != null && request != null) {
            // Fresco shows the first of these that is available, so the local temp file wins over
            // raw when it can be loaded.
            controllerBuilder.setFirstAvailableImageRequests(new ImageRequest[]{tmp, request});
        } else if (tmp != null) {
            controllerBuilder.setImageRequest(tmp);
        } else if (request != null) {
            // When both temp and raw are null, the controller is built with no request at all.
            controllerBuilder.setImageRequest(request);
        }
        // Handing over the current controller lets the builder reuse it for this view rather than
        // starting from scratch.
        controllerBuilder.setOldController(simpleDraweeView.getController());
        simpleDraweeView.setController(controllerBuilder.build());
    }

    /**
     * Compresses one file synchronously with an ignore threshold of 1024 and returns the single
     * output file; failures surface as IOException.
     */
    public static File compress(Context context, File file) throws IOException {
        return Luban.with(context)
                .ignoreBy(1024)
                .load(Collections.singletonList(file))
                .get()
                .get(0);
    }
}

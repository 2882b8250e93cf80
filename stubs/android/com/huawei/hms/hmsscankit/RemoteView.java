// Stand-in for HMS ScanKit RemoteView (not served): a camera scanner with no camera; when scanning it reports the text, or the code zxing reads in the image, that a run handed it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private static String scannedText;
    private static Bitmap scannedImage;

    private OnResultCallback callback;
    private boolean resumed, paused;

    public static void setScannedText(String text) {
        scannedText = text;
    }

    public static void setScannedImage(Bitmap image) {
        scannedImage = image;
    }

    RemoteView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.BLACK);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty here, as no camera is opened, whereas in ScanKit these lifecycle calls start, stop and
     * release the camera preview.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        deliver();
    }

    public void onPause() {
        resumed = false;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
        deliver();
    }

    private void deliver() {
        if (paused) return;
        String text = scannedText != null ? scannedText : decode(scannedImage);
        scannedText = null;
        scannedImage = null;
        if (text != null) new Handler(Looper.getMainLooper()).post(() -> {
            if (resumed && !paused && callback != null) callback.onResult(new HmsScan[]{new HmsScan(text)});
        });
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    private static String decode(Bitmap image) {
        if (image == null) return null;
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * The box and the continuous flag are ignored in this stub, while ScanKit limits scanning
         * to the box and uses the flag to choose between a single result and repeated scanning.
         */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}

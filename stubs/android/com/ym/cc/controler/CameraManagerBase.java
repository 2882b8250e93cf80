// Stand-in for the Yunmai OCR SDK camera managers (licensed native engine, not served): no camera; each preview request hands the handler one blank frame (message 200).
package com.ym.cc.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManagerBase {
    private static final int WIDTH = 1280, HEIGHT = 720;
    private final Handler handler;
    private boolean opened;
    private int previewWidth, previewHeight;

    public CameraManagerBase(Context context, Handler handler) {
        this.handler = handler;
    }

    public void openCamera() {
        opened = true;
    }

    public boolean cameraOpened() {
        return opened;
    }

    public void closeCamera() {
        opened = false;
    }

    public void setCameraFlashModel(String mode) {
    }

    public void setPreviewSize() {
        if (opened) {
            previewWidth = WIDTH;
            previewHeight = HEIGHT;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewDisplay(SurfaceHolder holder) {
    }

    public void initDisplay() {
    }

    public void autoFoucs() {
    }

    public void autoFocusAndPreviewCallback() {
        if (opened) handler.obtainMessage(200, new byte[previewWidth * previewHeight * 3 / 2]).sendToTarget();
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public Rect getViewfinder(Rect finder) {
        return new Rect(finder);
    }
}

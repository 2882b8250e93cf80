// Stand-in for the Yunmai OCR SDK ID card camera (licensed native engine, not served): see CameraManagerBase.
package com.yunmai.cc.idcard.controler;

import android.content.Context;
import android.os.Handler;

import com.ym.cc.controler.CameraManagerBase;

public class CameraManager extends CameraManagerBase {
    public CameraManager(Context context, Handler handler) {
        super(context, handler);
    }

    public void setPreviewSize(float screenRatio) {
        setPreviewSize();
    }
}

// Stand-in for the Yunmai OCR SDK plate camera (licensed native engine, not served): see CameraManagerBase.
package com.ym.cc.plate.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.controler.CameraManagerBase;

public class CameraManager extends CameraManagerBase {
    public CameraManager(Context context, Handler handler) {
        super(context, handler);
    }

    public Rect getViewfinderP(Rect finder) {
        return getViewfinder(finder);
    }
}

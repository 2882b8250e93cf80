// Stand-in for the Yunmai OCR SDK VIN recogniser (licensed native engine, not served): unlicensed, see OcrManagerBase.
package com.ym.cc.vin.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.android.vo.vin.VinInfo;
import com.ym.cc.controler.OcrManagerBase;

public class OcrManager extends OcrManagerBase {
    public OcrManager(Handler handler, Context context) {
        super(handler, context);
    }

    public void recognBC(byte[] data, int width, int height, Rect rect) {
        unlicensed();
    }

    public VinInfo getResult(String savePath) {
        return new VinInfo(STATUS_UNLICENSED, null);
    }
}

// Stand-in for the Yunmai OCR SDK plate recogniser (licensed native engine, not served): unlicensed, see OcrManagerBase.
package com.ym.cc.plate.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.controler.OcrManagerBase;
import com.ym.cc.plate.vo.PlateInfo;

public class OcrManager extends OcrManagerBase {
    public OcrManager(Handler handler, Context context) {
        super(handler, context);
    }

    public void recognBC(byte[] data, int width, int height, Rect rect, int rotation) {
        unlicensed();
    }

    public PlateInfo getResult(String savePath) {
        return new PlateInfo();
    }
}

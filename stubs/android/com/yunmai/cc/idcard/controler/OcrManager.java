// Stand-in for the Yunmai OCR SDK ID card recogniser (licensed native engine, not served): unlicensed, see OcrManagerBase.
package com.yunmai.cc.idcard.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.controler.OcrManagerBase;
import com.yunmai.cc.idcard.vo.IdCardInfo;

public class OcrManager extends OcrManagerBase {
    public OcrManager(Handler handler, Context context) {
        super(handler, context);
    }

    public void recognBC(byte[] data, int width, int height, Rect rect, int rotation) {
        unlicensed();
    }

    public IdCardInfo getResult(String imagePath, String savePath) {
        return new IdCardInfo();
    }
}

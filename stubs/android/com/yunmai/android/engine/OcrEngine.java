// Stand-in for the Yunmai OCR SDK ID card engine (licensed native engine, not served): holds no licence, so every image answers "authorisation failed" (status 200) with no fields.
package com.yunmai.android.engine;

import android.content.Context;

import com.ym.cc.controler.OcrManagerBase;

public class OcrEngine {
    public Result recognize(Context context, String imagePath, String headPath, String savePath) {
        return new Result();
    }

    public static class Result {
        public final int recogStatus = OcrManagerBase.STATUS_UNLICENSED;
        public String type, name, cardNo, address, ethnicity, birth, sex, authority, period;
    }
}

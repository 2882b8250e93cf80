// Stand-in for the Yunmai OCR SDK VIN engine (licensed native engine, not served): holds no licence, so every image answers "authorisation failed" (status 200).
package com.ym.android.engine.vin;

import android.content.Context;

import com.ym.android.vo.vin.VinInfo;
import com.ym.cc.controler.OcrManagerBase;

import java.io.IOException;

public class OcrEngine {
    public VinInfo recognize(Context context, String imagePath) throws IOException {
        return new VinInfo(OcrManagerBase.STATUS_UNLICENSED, null);
    }

    @Override
    public void finalize() {
    }
}

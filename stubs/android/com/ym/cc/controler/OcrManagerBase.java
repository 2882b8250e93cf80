// Stand-in for the Yunmai OCR SDK recognisers (licensed native engine, not served): the engine holds no licence, so every recognition reports "authorisation failed" (message 204).
package com.ym.cc.controler;

import android.content.Context;
import android.os.Handler;

public class OcrManagerBase {
    public static final int STATUS_UNLICENSED = 200;
    private final Handler handler;

    public OcrManagerBase(Handler handler, Context context) {
        this.handler = handler;
    }

    protected void unlicensed() {
        if (handler != null) handler.sendEmptyMessage(204);
    }
}

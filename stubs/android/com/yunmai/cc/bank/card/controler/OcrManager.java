// Stand-in for the Yunmai OCR SDK bank card recogniser (licensed native engine, not served): unlicensed, see OcrManagerBase; an image file too is refused and gives no card number.
package com.yunmai.cc.bank.card.controler;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;

import com.ym.cc.controler.OcrManagerBase;
import com.yunmai.cc.bank.card.vo.BankCardInfo;

public class OcrManager extends OcrManagerBase {
    public OcrManager(Handler handler, Context context) {
        super(handler, context);
    }

    public OcrManager(Context context) {
        super(null, context);
    }

    public void recognBC(byte[] data, int width, int height, Rect rect, Rect lineRect) {
        unlicensed();
    }

    public BankCardInfo recognBC(String imagePath, String savePath) {
        unlicensed();
        return new BankCardInfo();
    }

    public BankCardInfo getResult(String savePath) {
        return new BankCardInfo();
    }

    public void closeEngine() {
    }
}

/*
 * Contract for a scan overlay that gathers possible result points and supplies the decode
 * rectangle.
 */
package com.garrolia.qrcode;

import android.graphics.Rect;

import com.google.zxing.ResultPoint;

public interface IFinderView {

    void addPossibleResultPoint(ResultPoint resultPoint);

    /**
     * 扫码区域
     */
    Rect getDecodeRetangle();

}

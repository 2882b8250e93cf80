/*
 * Receives a decoded ZXing result and hands back a boolean to its caller.
 */
package com.garrolia.qrcode;

import com.google.zxing.Result;

/**
 * 扫描结果回调
 */
public interface ScanResultCallback {

    boolean handleDecode(Result rawResult);
}

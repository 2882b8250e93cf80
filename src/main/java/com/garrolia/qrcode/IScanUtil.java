/*
 * Host operations a scanner relies on: activities, results, viewfinder redraws, decoded results
 * and a Handler.
 */
package com.garrolia.qrcode;

import android.content.Intent;
import android.os.Handler;

import com.google.zxing.Result;

public interface IScanUtil {

    void startActivity(Intent intent);

    void setResult(int resultOk, Intent data);

    void drawViewfinder();

    void handleDecode(Result rawResult);

    Handler getHandler();

}

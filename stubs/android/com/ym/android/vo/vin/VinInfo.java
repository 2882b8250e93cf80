// Stand-in for the Yunmai OCR SDK (licensed native engine, not served): a VIN result, status and GBK text.
package com.ym.android.vo.vin;

import java.io.Serializable;

public class VinInfo implements Serializable {
    private final int recogStatus;
    private final byte[] charInfo;

    public VinInfo(int recogStatus, byte[] charInfo) {
        this.recogStatus = recogStatus;
        this.charInfo = charInfo;
    }

    public int getRecogStatus() {
        return recogStatus;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}

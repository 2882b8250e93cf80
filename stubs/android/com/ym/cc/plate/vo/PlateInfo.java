// Stand-in for the Yunmai OCR SDK (licensed native engine, not served): a plate result, GBK text.
package com.ym.cc.plate.vo;

import java.io.Serializable;

public class PlateInfo implements Serializable {
    private byte[] charInfo;

    public byte[] getCharInfo() {
        return charInfo;
    }
}

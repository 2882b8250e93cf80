// Stand-in for the Yunmai OCR SDK (licensed native engine, not served): an ID card result, GBK JSON and the saved image.
package com.yunmai.cc.idcard.vo;

import java.io.Serializable;

public class IdCardInfo implements Serializable {
    private byte[] charInfo;
    private String imgPath;

    public byte[] getCharInfo() {
        return charInfo;
    }

    public String getImgPath() {
        return imgPath;
    }
}

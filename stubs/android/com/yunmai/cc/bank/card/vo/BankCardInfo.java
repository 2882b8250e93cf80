// Stand-in for the Yunmai OCR SDK (licensed native engine, not served): a bank card result, card number and GBK JSON.
package com.yunmai.cc.bank.card.vo;

import java.io.Serializable;

public class BankCardInfo implements Serializable {
    private String num;
    private byte[] binInfo;

    public String getNum() {
        return num;
    }

    public byte[] getBinInfo() {
        return binInfo;
    }
}

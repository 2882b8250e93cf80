// Stand-in for HMS ScanKit (not served): one scanned code.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }
}

// Stand-in for the HMS Scan Kit result type (com.huawei.hms.ml.scan.HmsScan), which is not served
// here. It carries the decoded text and the barcode format of one scan.
package com.huawei.hms.ml.scan;

/**
 * One decoded barcode: its text and its format.
 */
public class HmsScan {

    public static final int EAN13_SCAN_TYPE = 32;
    public static final int EAN8_SCAN_TYPE = 64;

    public final String originalValue;
    private final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getScanType() {
        return scanType;
    }
}

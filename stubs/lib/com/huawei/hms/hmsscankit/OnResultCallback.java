// Stand-in for the HMS Scan Kit result callback, which is not served here.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * Receives the barcodes decoded from one frame.
 */
public interface OnResultCallback {
    void onResult(HmsScan[] result);
}

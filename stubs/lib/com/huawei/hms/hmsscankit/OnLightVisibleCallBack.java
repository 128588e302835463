// Stand-in for the HMS Scan Kit torch-visibility callback, which is not served here.
package com.huawei.hms.hmsscankit;

/**
 * Told whether a torch control should be shown.
 */
public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}

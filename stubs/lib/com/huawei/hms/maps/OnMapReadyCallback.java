// Stand-in for com.huawei.hms.maps.OnMapReadyCallback (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps;

/**
 * Gets the map once it is ready for use.
 */
public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}

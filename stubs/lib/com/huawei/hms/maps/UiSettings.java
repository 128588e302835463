// Stand-in for com.huawei.hms.maps.UiSettings (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps;

/**
 * The map's control switches; the stand-in map draws no controls, so they change nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

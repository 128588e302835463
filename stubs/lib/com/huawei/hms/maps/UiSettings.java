// Stand-in for com.huawei.hms.maps.UiSettings (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps;

/**
 * The map's control switches; the stand-in map only records them.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}

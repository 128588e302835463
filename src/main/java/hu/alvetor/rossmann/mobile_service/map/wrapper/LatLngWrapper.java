/*
 * Carries a map position for either Google or Huawei maps. A factory sets one platform field and
 * leaves the other null, and MapWrapper uses it to hand click positions to listeners.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds exactly one platform position. Null input gives a null wrapper.
 */
public class LatLngWrapper {

    private final LatLng googleLatLng;
    private final com.huawei.hms.maps.model.LatLng huaweiLatLng;

    private LatLngWrapper(LatLng googleLatLng, com.huawei.hms.maps.model.LatLng huaweiLatLng) {
        this.googleLatLng = googleLatLng;
        this.huaweiLatLng = huaweiLatLng;
    }

    public static LatLngWrapper withGMSLatLng(LatLng googleLatLng) {
        return googleLatLng != null ? new LatLngWrapper(googleLatLng, null) : null;
    }

    public static LatLngWrapper withHMSLatLng(com.huawei.hms.maps.model.LatLng huaweiLatLng) {
        return huaweiLatLng != null ? new LatLngWrapper(null, huaweiLatLng) : null;
    }

    /**
     * Returns null when this wraps an HMS position.
     */
    public LatLng asGMSLatLng() {
        return googleLatLng;
    }

    /**
     * Null when this wraps a GMS position, so callers must read the side that matches the map in
     * use.
     */
    public com.huawei.hms.maps.model.LatLng asHMSLatLng() {
        return huaweiLatLng;
    }

}

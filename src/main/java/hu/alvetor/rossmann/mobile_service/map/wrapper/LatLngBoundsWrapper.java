/*
 * Lets map code pass camera bounds without knowing whether Google or Huawei maps are in use. Each
 * factory fills one platform field and leaves the other null, and callers read back the field that
 * matches their own platform.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Holds exactly one platform bounds object. Null input gives a null wrapper.
 */
public class LatLngBoundsWrapper {

    private final LatLngBounds googleLatLngBounds;
    private final com.huawei.hms.maps.model.LatLngBounds huaweiLatLngBounds;

    /**
     * Private, so that only the factories can build it, and they set exactly one side.
     */
    private LatLngBoundsWrapper(LatLngBounds googleLatLngBounds, com.huawei.hms.maps.model.LatLngBounds huaweiLatLngBounds) {
        this.googleLatLngBounds = googleLatLngBounds;
        this.huaweiLatLngBounds = huaweiLatLngBounds;
    }

    public static LatLngBoundsWrapper withGMSLatLngBounds(LatLngBounds googleLatLngBounds) {
        return googleLatLngBounds != null ? new LatLngBoundsWrapper(googleLatLngBounds, null) : null;
    }

    public static LatLngBoundsWrapper withHMSLatLngBounds(com.huawei.hms.maps.model.LatLngBounds huaweiLatLngBounds) {
        return huaweiLatLngBounds != null ? new LatLngBoundsWrapper(null, huaweiLatLngBounds) : null;
    }

    /**
     * Returns null when this wraps HMS bounds.
     */
    public LatLngBounds asGMSLatLngBounds() {
        return googleLatLngBounds;
    }

    /**
     * Null when this wraps GMS bounds.
     */
    public com.huawei.hms.maps.model.LatLngBounds asHMSLatLngBounds() {
        return huaweiLatLngBounds;
    }

}

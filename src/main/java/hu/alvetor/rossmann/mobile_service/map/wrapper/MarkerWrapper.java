package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.model.Marker;

/**
 * Holds exactly one platform marker. Null input gives a null wrapper, so callers check the result
 * of ClusterRendererWrapper.getMarker before use.
 */
public class MarkerWrapper {

    private final Marker googleMarker;
    private final com.huawei.hms.maps.model.Marker huaweiMarker;

    private MarkerWrapper(Marker googleMarker, com.huawei.hms.maps.model.Marker huaweiMarker) {
        this.googleMarker = googleMarker;
        this.huaweiMarker = huaweiMarker;
    }

    public static MarkerWrapper withGMSMarker(Marker googleMarker) {
        return googleMarker != null ? new MarkerWrapper(googleMarker, null) : null;
    }

    public static MarkerWrapper withHMSMarker(com.huawei.hms.maps.model.Marker huaweiMarker) {
        return huaweiMarker != null ? new MarkerWrapper(null, huaweiMarker) : null;
    }

    /**
     * The descriptor must come from the same platform's factory as the marker.
     */
    public void setIcon(BitmapDescriptorWrapper icon) {
        if (googleMarker != null) {
            googleMarker.setIcon(icon.asGMSBitmapDescriptor());
        } else {
            huaweiMarker.setIcon(icon.asHMSBitmapDescriptor());
        }
    }

}

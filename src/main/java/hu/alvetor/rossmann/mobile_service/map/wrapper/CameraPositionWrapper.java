/*
 * Holds a camera position from either the Google Maps or the HMS map SDK and exposes its zoom. The
 * private constructor and null-checking factories ensure exactly one side is set.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraPositionWrapper {

    private final CameraPosition googleCameraPosition;
    private final com.huawei.hms.maps.model.CameraPosition huaweiCameraPosition;

    private CameraPositionWrapper(CameraPosition googleCameraPosition, com.huawei.hms.maps.model.CameraPosition huaweiCameraPosition) {
        this.googleCameraPosition = googleCameraPosition;
        this.huaweiCameraPosition = huaweiCameraPosition;
    }

    public static CameraPositionWrapper withGMSCameraPosition(CameraPosition googleCameraPosition) {
        return googleCameraPosition != null ? new CameraPositionWrapper(googleCameraPosition, null) : null;
    }

    public static CameraPositionWrapper withHMSCameraPosition(com.huawei.hms.maps.model.CameraPosition huaweiCameraPosition) {
        return huaweiCameraPosition != null ? new CameraPositionWrapper(null, huaweiCameraPosition) : null;
    }

    public float getZoom() {
        // Reads the Google position when present; otherwise it reads the HMS one, which the
        // factories guarantee is non-null.
        return googleCameraPosition != null ? googleCameraPosition.zoom : huaweiCameraPosition.zoom;
    }

}

/*
 * Holds a camera update from either the Google Maps or the HMS map SDK, so camera moves built by
 * either map service share one type. The constructor is private, and each factory fills only its
 * own side and returns null for null input. Exactly one update is therefore set, and the other
 * accessor returns null.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.CameraUpdate;

public class CameraUpdateWrapper {

    private final CameraUpdate googleCameraUpdate;
    private final com.huawei.hms.maps.CameraUpdate huaweiCameraUpdate;

    private CameraUpdateWrapper(CameraUpdate googleCameraUpdate, com.huawei.hms.maps.CameraUpdate huaweiCameraUpdate) {
        this.googleCameraUpdate = googleCameraUpdate;
        this.huaweiCameraUpdate = huaweiCameraUpdate;
    }

    public static CameraUpdateWrapper withGMSCameraUpdate(CameraUpdate googleCameraUpdate) {
        return googleCameraUpdate != null ? new CameraUpdateWrapper(googleCameraUpdate, null) : null;
    }

    public static CameraUpdateWrapper withHMSCameraUpdate(com.huawei.hms.maps.CameraUpdate huaweiCameraUpdate) {
        return huaweiCameraUpdate != null ? new CameraUpdateWrapper(null, huaweiCameraUpdate) : null;
    }

    public CameraUpdate asGMSCameraUpdate() {
        return googleCameraUpdate;
    }

    public com.huawei.hms.maps.CameraUpdate asHMSCameraUpdate() {
        return huaweiCameraUpdate;
    }

}

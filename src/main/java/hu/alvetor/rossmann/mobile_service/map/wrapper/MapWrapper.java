package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.android.gms.maps.GoogleMap;
import com.huawei.hms.maps.HuaweiMap;

import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;

/**
 * Wraps one platform map. Each method forwards to whichever map is set, with Google checked first.
 * Arguments must come from the same platform's factories. Null input gives a null wrapper.
 */
public class MapWrapper {

    private final GoogleMap googleMap;
    private final HuaweiMap huaweiMap;

    private MapWrapper(GoogleMap googleMap, HuaweiMap huaweiMap) {
        this.googleMap = googleMap;
        this.huaweiMap = huaweiMap;
    }

    public static MapWrapper withGMSMap(GoogleMap googleMap) {
        return googleMap != null ? new MapWrapper(googleMap, null) : null;
    }

    public static MapWrapper withHMSMap(HuaweiMap huaweiMap) {
        return huaweiMap != null ? new MapWrapper(null, huaweiMap) : null;
    }

    /**
     * Returns null when this wraps an HMS map.
     */
    public GoogleMap asGMSMap() {
        return googleMap;
    }

    public HuaweiMap asHMSMap() {
        return huaweiMap;
    }

    public void animateCamera(CameraUpdateWrapper update) {
        if (googleMap != null) {
            googleMap.animateCamera(update.asGMSCameraUpdate());
        } else {
            huaweiMap.animateCamera(update.asHMSCameraUpdate());
        }
    }

    public void moveCamera(CameraUpdateWrapper update) {
        if (googleMap != null) {
            googleMap.moveCamera(update.asGMSCameraUpdate());
        } else {
            huaweiMap.moveCamera(update.asHMSCameraUpdate());
        }
    }

    public CameraPositionWrapper getCameraPosition() {
        return googleMap != null ? CameraPositionWrapper.withGMSCameraPosition(googleMap.getCameraPosition())
                : CameraPositionWrapper.withHMSCameraPosition(huaweiMap.getCameraPosition());
    }

    /**
     * Throws SecurityException when enabling without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(enabled);
        } else {
            huaweiMap.setMyLocationEnabled(enabled);
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.getUiSettings().setMyLocationButtonEnabled(enabled);
        } else {
            huaweiMap.getUiSettings().setMyLocationButtonEnabled(enabled);
        }
    }

    /**
     * Padding is in pixels.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        } else {
            huaweiMap.setPadding(left, top, right, bottom);
        }
    }

    /**
     * The cluster manager reclusters when the camera stops.
     */
    public void setOnCameraIdleListener(ClusterManagerWrapper clusterManager) {
        if (googleMap != null) {
            googleMap.setOnCameraIdleListener(clusterManager.asGMSClusterManager());
        } else {
            huaweiMap.setOnCameraIdleListener(clusterManager.asHMSClusterManager());
        }
    }

    /**
     * The cluster manager routes marker clicks to its cluster and item listeners.
     */
    public void setOnMarkerClickListener(ClusterManagerWrapper clusterManager) {
        if (googleMap != null) {
            googleMap.setOnMarkerClickListener(clusterManager.asGMSClusterManager());
        } else {
            huaweiMap.setOnMarkerClickListener(clusterManager.asHMSClusterManager());
        }
    }

    /**
     * Each click position is wrapped for the listener.
     */
    public void setOnMapClickListener(MapMobileServiceInterface.OnMapClickListener listener) {
        if (googleMap != null) {
            googleMap.setOnMapClickListener(latLng -> listener.onMapClick(LatLngWrapper.withGMSLatLng(latLng)));
        } else {
            huaweiMap.setOnMapClickListener(latLng -> listener.onMapClick(LatLngWrapper.withHMSLatLng(latLng)));
        }
    }

}

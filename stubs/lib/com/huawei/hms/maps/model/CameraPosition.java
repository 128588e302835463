// Stand-in for com.huawei.hms.maps.model.CameraPosition (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps.model;

/**
 * Where the map camera looks: the centre point and the zoom level (plus tilt and bearing, which the
 * stand-in map keeps but does not use).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}

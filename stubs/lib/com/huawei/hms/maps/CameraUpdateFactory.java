// Stand-in for com.huawei.hms.maps.CameraUpdateFactory (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

/**
 * Makes camera moves. The map clamps the resulting zoom to its own limits.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, width, height) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, width, height) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the map less the
     * padding (pixels) on every side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            double west = WorldPixels.x(bounds.southwest.longitude);
            double east = WorldPixels.x(bounds.northeast.longitude);
            double north = WorldPixels.y(bounds.northeast.latitude);
            double south = WorldPixels.y(bounds.southwest.latitude);
            double freeWidth = Math.max(1, width - 2 * padding);
            double freeHeight = Math.max(1, height - 2 * padding);
            double zoomX = east > west ? log2(freeWidth / (WorldPixels.WORLD_SIZE_AT_ZOOM_0 * (east - west))) : Double.POSITIVE_INFINITY;
            double zoomY = south > north ? log2(freeHeight / (WorldPixels.WORLD_SIZE_AT_ZOOM_0 * (south - north))) : Double.POSITIVE_INFINITY;
            float zoom = (float) Math.min(Math.min(zoomX, zoomY), HuaweiMap.MAX_ZOOM);
            LatLng center = new LatLng(WorldPixels.latitude((north + south) / 2), WorldPixels.longitude((west + east) / 2));
            return new CameraPosition(center, zoom, current.tilt, current.bearing);
        });
    }

    /**
     * Moves the camera by the given screen pixels at the current zoom.
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate((current, width, height) -> {
            double scale = WorldPixels.scale(current.zoom);
            double x = WorldPixels.x(current.target.longitude) + xPixel / scale;
            double y = Math.max(0, Math.min(1, WorldPixels.y(current.target.latitude) + yPixel / scale));
            LatLng target = new LatLng(WorldPixels.latitude(y), WorldPixels.longitude(x));
            return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

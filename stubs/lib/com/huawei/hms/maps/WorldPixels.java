// Helper of the HMS map stand-ins, with no HMS counterpart: Web Mercator maths shared by the
// stand-in map, its camera updates and the clustering stand-in.
package com.huawei.hms.maps;

/**
 * Converts between degrees and world coordinates. A world coordinate runs from 0 to 1 west to east
 * (x) and north to south (y); times {@link #scale(float)} it gives pixels at that zoom.
 */
public final class WorldPixels {

    /**
     * The width of the whole world in pixels at zoom 0.
     */
    public static final double WORLD_SIZE_AT_ZOOM_0 = 256;

    private static final double MAX_LATITUDE = 85.05112878;

    private WorldPixels() {
    }

    public static double scale(float zoom) {
        return WORLD_SIZE_AT_ZOOM_0 * Math.pow(2, zoom);
    }

    public static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    public static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public static double longitude(double x) {
        return x * 360 - 180;
    }

    public static double latitude(double y) {
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI;
    }
}

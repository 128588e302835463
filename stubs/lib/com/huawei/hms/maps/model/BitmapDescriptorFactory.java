// Stand-in for com.huawei.hms.maps.model.BitmapDescriptorFactory (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker image descriptors.
 */
public final class BitmapDescriptorFactory {

    /**
     * Each factory method only builds a text label of its source; none reads, decodes or checks
     * the path, resource or bitmap.
     */
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor("path:" + path);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor("resource:0x" + Integer.toHexString(resourceId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor("bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight() + "@" + Integer.toHexString(System.identityHashCode(bitmap)));
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor("default");
    }
}

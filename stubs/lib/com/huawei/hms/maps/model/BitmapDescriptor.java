// Stand-in for com.huawei.hms.maps.model.BitmapDescriptor (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps.model;

/**
 * Names the image of a marker: a file path, a drawable resource, a bitmap or the default marker.
 * The stand-in map draws nothing, so the image is never loaded; toString tells the source.
 */
public final class BitmapDescriptor {

    private final String source;

    BitmapDescriptor(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return source;
    }
}

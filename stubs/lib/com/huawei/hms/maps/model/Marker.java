// Stand-in for com.huawei.hms.maps.model.Marker (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps.model;

/**
 * A marker on the stand-in map. It keeps its position, texts and icon; remove() takes it off the
 * map.
 */
public final class Marker {

    private final LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private boolean removed;

    /**
     * Made by HuaweiMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        position = options.getPosition();
        icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /**
     * The current icon. Not part of the HMS API.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        removed = true;
    }

    /**
     * Whether remove() was called. Not part of the HMS API.
     */
    public boolean isRemoved() {
        return removed;
    }
}

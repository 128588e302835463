// Stand-in for com.huawei.hms.maps.HuaweiMap (HMS Map Kit), which no registry here serves.
package com.huawei.hms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing but keeps its state: the camera position, the markers and the
 * listeners. Every camera move takes effect at once and then reports the camera idle on the main
 * thread, as does the map becoming ready. Marker taps come from a run or a test through
 * {@link #clickMarker(Marker)}.
 */
public final class HuaweiMap {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 20;

    /**
     * Told when the camera has stopped moving.
     */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /**
     * Told when a marker is tapped; true means the tap was handled.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Told when the map is tapped outside the markers.
     */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), MIN_ZOOM);
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;

    HuaweiMap(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.apply(cameraPosition, visibleWidth(), visibleHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom));
        cameraPosition = new CameraPosition(moved.target, zoom, moved.tilt, moved.bearing);
        postCameraIdle();
    }

    /**
     * There is nothing to animate: the camera moves as with moveCamera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * The markers currently on the map, oldest first. Not part of the HMS API.
     */
    public List<Marker> getMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) {
                shown.add(marker);
            }
        }
        markers.retainAll(shown);
        return shown;
    }

    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Like HMS, enabling the my-location layer needs a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my-location layer needs a location permission");
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The padding (pixels) shrinks the area that camera moves fit into.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * Nothing taps this map away from its markers, so the listener is never told.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    /**
     * Taps a marker that is on the map; returns whether the listener handled it. Not part of the
     * HMS API.
     */
    public boolean clickMarker(Marker marker) {
        if (marker.isRemoved() || !markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on this map");
        }
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /**
     * Called by SupportMapFragment once the map is handed out: a freshly loaded map reports the
     * camera idle once.
     */
    void onLoaded() {
        postCameraIdle();
    }

    private void postCameraIdle() {
        mainHandler.post(() -> {
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
        });
    }

    private int visibleWidth() {
        int width = view.getWidth() > 0 ? view.getWidth() : displayMetrics().widthPixels;
        return Math.max(1, width - paddingLeft - paddingRight);
    }

    private int visibleHeight() {
        int height = view.getHeight() > 0 ? view.getHeight() : displayMetrics().heightPixels;
        return Math.max(1, height - paddingTop - paddingBottom);
    }

    private DisplayMetrics displayMetrics() {
        return context.getResources().getDisplayMetrics();
    }
}

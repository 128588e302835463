/*
 * Implements the map service interface on the HMS map SDK. Each factory method builds the HMS
 * object for a coordinate, bounds, camera move, marker image, cluster manager, renderer or
 * clustering algorithm. It hands that object back inside a provider-neutral wrapper and unwraps
 * wrapper arguments with their HMS accessors. One map fragment is created lazily and kept in a
 * field, and initMap loads the map from that same fragment, so initMapFragment has to run first.
 * The image scale getters return fixed constants.
 */
package hu.alvetor.rossmann.mobile_service.map.hms;

import android.content.Context;
import android.graphics.Point;

import androidx.fragment.app.Fragment;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.maps.android.clustering.ClusterManager;
import com.huawei.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;
import hu.alvetor.rossmann.mobile_service.map.wrapper.AlgorithmWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.BitmapDescriptorWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.CameraUpdateWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterManagerWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.LatLngBoundsWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.LatLngWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.MapWrapper;

import java.util.Collection;

public class HMSMapMobileService implements MapMobileServiceInterface {

    /**
     * Fixed scales returned by the getters below; the selected scale is larger, while default and
     * inactive share one value.
     */
    private static final int SELECTED_IMAGE_SCALE = 1920;
    private static final int DEFAULT_IMAGE_SCALE = 1120;
    private static final int INACTIVE_IMAGE_SCALE = 1120;
    private SupportMapFragment mapFragment;

    @Override
    public Fragment initMapFragment() {
        // Repeated calls return the same fragment instance rather than creating a new one.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        return mapFragment;
    }

    @Override
    public void initMap(OnMapReadyCallback callback) {
        // The map loads asynchronously, and once it is ready it is wrapped and passed to the
        // callback; with a null callback the map still loads but no one is notified.
        mapFragment.getMapAsync(map -> {
            if (callback != null) callback.onMapReady(MapWrapper.withHMSMap(map));
        });
    }

    @Override
    public LatLngWrapper createLatLng(double latitude, double longitude) {
        return LatLngWrapper.withHMSLatLng(new LatLng(latitude, longitude));

    }

    @Override
    public LatLngWrapper getLatLngFrom(DeliveryPoint deliveryPoint) {
        // Uses the point's HMS position as it is, so no coordinate conversion happens here.
        return LatLngWrapper.withHMSLatLng(deliveryPoint.getPositionHMS());
    }

    @Override
    public LatLngBoundsWrapper createLatLngBounds(Collection<LatLngWrapper> latLngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point widens the builder's bounds, so the result is the smallest box that holds
        // every given point.
        for(LatLngWrapper latLng : latLngs) builder.include(latLng.asHMSLatLng());
        return LatLngBoundsWrapper.withHMSLatLngBounds(builder.build());
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateLatLng(LatLngWrapper latLng) {
        // Moves the camera center to the point and keeps the current zoom; the next method also
        // sets the zoom level.
        return CameraUpdateWrapper.withHMSCameraUpdate(CameraUpdateFactory.newLatLng(latLng.asHMSLatLng()));
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateLatLngZoom(LatLngWrapper latLng, float zoom) {
        return CameraUpdateWrapper.withHMSCameraUpdate(CameraUpdateFactory.newLatLngZoom(latLng.asHMSLatLng(), zoom));
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateLatLngBoundsPadding(LatLngBoundsWrapper bounds, int padding) {
        // Fits the bounds into the map view, leaving the given padding in pixels on every side.
        return CameraUpdateWrapper.withHMSCameraUpdate(CameraUpdateFactory.newLatLngBounds(bounds.asHMSLatLngBounds(), padding));
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateScrollBy(float xPixel, float yPixel) {
        return CameraUpdateWrapper.withHMSCameraUpdate(CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    @Override
    public BitmapDescriptorWrapper createBitmapDescriptorPath(String path) {
        // Loads the marker image from a file path on the device.
        return BitmapDescriptorWrapper.withHMSBitmapDescriptor(BitmapDescriptorFactory.fromPath(path));
    }

    @Override
    public BitmapDescriptorWrapper createBitmapDescriptorResource(int resource) {
        return BitmapDescriptorWrapper.withHMSBitmapDescriptor(BitmapDescriptorFactory.fromResource(resource));
    }

    @Override
    public BitmapDescriptorWrapper createBitmapDescriptorDefault() {
        return BitmapDescriptorWrapper.withHMSBitmapDescriptor(BitmapDescriptorFactory.defaultMarker());
    }

    @Override
    public ClusterManagerWrapper createClusterManager(Context context, MapWrapper map) {
        // The map wrapper must hold an HMS map, since only its HMS accessor is read here.
        return ClusterManagerWrapper.withHMSClusterManager(new ClusterManager<>(context, map.asHMSMap()));
    }

    @Override
    public ClusterRendererWrapper createClusterRenderer(Context context, MapWrapper map, ClusterManagerWrapper clusterManager) {
        // Builds the HMS renderer from this package, tied to the same map and to the HMS side of
        // the given cluster manager.
        return ClusterRendererWrapper.withHMSClusterRenderer(new ClusterRenderer(context, map.asHMSMap(), clusterManager.asHMSClusterManager()));
    }

    @Override
    public AlgorithmWrapper createNonHierarchicalViewBasedAlgorithm(int viewWidth, int viewHeight, MapWrapper map) {
        // The algorithm takes the view's width and height in pixels together with the map it
        // clusters for.
        return AlgorithmWrapper.withHMSAlgorithm(new NonHierarchicalViewBasedAlgorithm<>(viewWidth, viewHeight, map.asHMSMap()));
    }

    @Override
    public Point getTopThirdScreenPosition(Point size) {
        // Takes the horizontal center and a point near the bottom. For a 1080 × 1920 size this
        // gives (540, 1745), since 1920 / 1.1 = 1745.45 and the int cast truncates it.
        return new Point(size.x / 2, (int) (size.y / 1.1));
    }

    @Override
    public int getDefaultImageScale() {
        return DEFAULT_IMAGE_SCALE;
    }

    @Override
    public int getInactiveImageScale() {
        return INACTIVE_IMAGE_SCALE;
    }

    @Override
    public int getSelectedImageScale() {
        return SELECTED_IMAGE_SCALE;
    }
}

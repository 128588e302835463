/*
 * Google Maps implementation of the map service. It creates and keeps one SupportMapFragment and
 * delivers its GoogleMap wrapped in a MapWrapper. It also converts between wrapper types and
 * native Google Maps objects for coordinates, bounds, camera updates, marker icons and clustering.
 * Wrappers passed in must hold Google objects, because each method unwraps them with the GMS
 * accessors. Cluster drawing is handed to ClusterRenderer, and the image scales are fixed
 * constants.
 */
package hu.alvetor.rossmann.mobile_service.map.gms;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;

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

public class GMSMapMobileService implements MapMobileServiceInterface {

    /**
     * Default and inactive markers share one scale; selected markers are larger, 384 against 224.
     */
    private static final int DEFAULT_IMAGE_SCALE = 224;
    private static final int INACTIVE_IMAGE_SCALE = 224;
    private static final int SELECTED_IMAGE_SCALE = 384;

    /**
     * Created lazily by initMapFragment and reused afterwards, so one service instance serves one
     * map fragment.
     */
    private SupportMapFragment mapFragment;

    @Override
    public Fragment initMapFragment() {
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        return mapFragment;
    }

    @Override
    public void initMap(OnMapReadyCallback callback) {
        // Requires initMapFragment to have run. The map arrives asynchronously on the main thread
        // once it is ready.
        mapFragment.getMapAsync(googleMap -> {
            // A null callback is tolerated: the map still loads, but nothing is notified.
            if (callback != null) {
                callback.onMapReady(MapWrapper.withGMSMap(googleMap));
            }
        });
    }

    @Override
    public LatLngWrapper createLatLng(double lat, double lng) {
        return LatLngWrapper.withGMSLatLng(new LatLng(lat, lng));
    }

    @Override
    public LatLngWrapper getLatLngFrom(DeliveryPoint deliveryPoint) {
        return LatLngWrapper.withGMSLatLng(deliveryPoint.getPosition());
    }

    @Override
    public LatLngBoundsWrapper createLatLngBounds(Collection<LatLngWrapper> values) {
        // Each point widens the bounds. The builder's build throws IllegalStateException when no
        // point was included, so values needs at least one entry.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLngWrapper latLngWrapper : values) {
            boundsBuilder.include(latLngWrapper.asGMSLatLng());
        }
        return LatLngBoundsWrapper.withGMSLatLngBounds(boundsBuilder.build());
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateLatLng(LatLngWrapper position) {
        return CameraUpdateWrapper.withGMSCameraUpdate(CameraUpdateFactory.newLatLng(position.asGMSLatLng()));
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateLatLngZoom(LatLngWrapper position, float zoom) {
        return CameraUpdateWrapper.withGMSCameraUpdate(CameraUpdateFactory.newLatLngZoom(position.asGMSLatLng(), zoom));
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateLatLngBoundsPadding(LatLngBoundsWrapper latLngBounds, int padding) {
        // This form of newLatLngBounds expects the map view to be laid out already, because
        // padding is applied in screen pixels.
        return CameraUpdateWrapper.withGMSCameraUpdate(CameraUpdateFactory.newLatLngBounds(latLngBounds.asGMSLatLngBounds(),
                padding));
    }

    @Override
    public CameraUpdateWrapper createCameraUpdateScrollBy(float dx, float dy) {
        // dx and dy are pixel offsets relative to the current camera position.
        return CameraUpdateWrapper.withGMSCameraUpdate(CameraUpdateFactory.scrollBy(dx, dy));
    }

    @Override
    public BitmapDescriptorWrapper createBitmapDescriptorPath(String path) {
        return BitmapDescriptorWrapper.withGMSBitmapDescriptor(BitmapDescriptorFactory.fromPath(path));
    }

    @Override
    public BitmapDescriptorWrapper createBitmapDescriptorResource(@DrawableRes int ID) {
        return BitmapDescriptorWrapper.withGMSBitmapDescriptor(BitmapDescriptorFactory.fromResource(ID));
    }

    @Override
    public BitmapDescriptorWrapper createBitmapDescriptorDefault() {
        return BitmapDescriptorWrapper.withGMSBitmapDescriptor(BitmapDescriptorFactory.defaultMarker());
    }

    @Override
    public ClusterManagerWrapper createClusterManager(Context context, MapWrapper mapWrapper) {
        return ClusterManagerWrapper.withGMSClusterManager(new ClusterManager<>(context,
                mapWrapper.asGMSMap()));
    }

    @Override
    public ClusterRendererWrapper createClusterRenderer(Context context, MapWrapper mapWrapper,
                                                        ClusterManagerWrapper clusterManager) {
        // The renderer gets the native map and cluster manager unwrapped from the wrappers, so it
        // must be paired with the manager made by createClusterManager.
        return ClusterRendererWrapper.withGMSClusterRenderer(new ClusterRenderer(context, mapWrapper.asGMSMap(),
                clusterManager.asGMSClusterManager()));
    }

    @Override
    public AlgorithmWrapper createNonHierarchicalViewBasedAlgorithm(int maxDistanceAtZoom, int maxItemsForMarker, MapWrapper map) {
        // Builds the utility library's view-based clustering algorithm with the given distance and
        // item limits.
        return AlgorithmWrapper.withGMSAlgorithm(new NonHierarchicalViewBasedAlgorithm<>(maxDistanceAtZoom, maxItemsForMarker));
    }

    @Override
    public Point getTopThirdScreenPosition(Point screenSize) {
        // Horizontal centre, one seventh of the height down, using integer division. For example,
        // a 1080 x 2400 screen gives (540, 342).
        return new Point(screenSize.x/2, screenSize.y/7);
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

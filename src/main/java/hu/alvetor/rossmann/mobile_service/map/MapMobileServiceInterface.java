/*
 * Declares the backend-neutral map API that screens use, so the same code runs on Google or Huawei
 * maps. Native map objects never cross it. Coordinates, bounds, camera moves, icons, cluster
 * managers and renderers all travel in wrapper types, which the factory methods here create and
 * the same implementation later unwraps. A typical sequence is initMapFragment to get the fragment
 * to show, then initMap to receive the MapWrapper asynchronously, then the create methods to build
 * clusters and camera moves for that map.
 */
package hu.alvetor.rossmann.mobile_service.map;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.map.wrapper.AlgorithmWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.BitmapDescriptorWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.CameraUpdateWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterManagerWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterRendererWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.ClusterWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.LatLngBoundsWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.LatLngWrapper;
import hu.alvetor.rossmann.mobile_service.map.wrapper.MapWrapper;

import java.util.Collection;

public interface MapMobileServiceInterface {

    /**
     * In the Google implementation this must be called before initMap, which works on the fragment
     * it creates.
     */
    Fragment initMapFragment();

    interface OnMapReadyCallback {
        void onMapReady(MapWrapper map);
    }

    void initMap(OnMapReadyCallback callback);

    LatLngWrapper createLatLng(double lat, double lng);

    LatLngWrapper getLatLngFrom(DeliveryPoint deliveryPoint);

    /**
     * Implementations build the smallest box that contains every given point.
     */
    LatLngBoundsWrapper createLatLngBounds(Collection<LatLngWrapper> values);

    CameraUpdateWrapper createCameraUpdateLatLng(LatLngWrapper position);

    CameraUpdateWrapper createCameraUpdateLatLngZoom(LatLngWrapper position, float zoom);

    /**
     * Padding is the pixel margin kept around the bounds when the camera fits them.
     */
    CameraUpdateWrapper createCameraUpdateLatLngBoundsPadding(LatLngBoundsWrapper latLngBounds, int padding);

    CameraUpdateWrapper createCameraUpdateScrollBy(float dx, float dy);

    BitmapDescriptorWrapper createBitmapDescriptorPath(String path);

    BitmapDescriptorWrapper createBitmapDescriptorResource(@DrawableRes int ID);

    BitmapDescriptorWrapper createBitmapDescriptorDefault();

    ClusterManagerWrapper createClusterManager(Context context, MapWrapper mapWrapper);

    ClusterRendererWrapper createClusterRenderer(Context context, MapWrapper mapWrapper,
                                                 ClusterManagerWrapper clusterManager);

    AlgorithmWrapper createNonHierarchicalViewBasedAlgorithm(int maxDistanceAtZoom, int maxItemsForMarker, MapWrapper map);

    /**
     * Returning true consumes the click, following the map libraries' listener convention.
     */
    interface OnClusterClickListener {
        boolean onClusterClick(ClusterWrapper cluster);
    }

    interface OnClusterItemClickListener {
        boolean onClusterItemClick(DeliveryPoint item);
    }

    interface OnMapClickListener {
        void onMapClick(LatLngWrapper latLng);
    }

    /**
     * Returns a screen point used as an anchor; each implementation sets the exact fraction of the
     * height.
     */
    Point getTopThirdScreenPosition(Point screenSize);

    /**
     * Scale values for marker images in the default, inactive and selected states; each
     * implementation supplies the numbers.
     */
    int getDefaultImageScale();

    int getInactiveImageScale();

    int getSelectedImageScale();

}

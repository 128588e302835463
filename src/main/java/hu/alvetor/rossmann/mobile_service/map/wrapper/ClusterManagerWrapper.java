/*
 * Wraps a cluster manager from either the Google Maps or the HMS clustering library. It forwards
 * the renderer, algorithm, animation flag, items and click listeners to whichever manager it
 * holds. As with the other wrappers, the private constructor and null-checking factories ensure
 * exactly one manager is set. Every method tests the Google side first and otherwise uses the HMS
 * side. Arguments that are themselves wrappers are unwrapped with the accessor that matches the
 * held manager.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.maps.android.clustering.ClusterManager;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.map.MapMobileServiceInterface;

import java.util.Collection;

public class ClusterManagerWrapper {

    private final ClusterManager<DeliveryPoint> googleClusterManager;
    private final com.huawei.maps.android.clustering.ClusterManager<DeliveryPoint> huaweiClusterManager;

    private ClusterManagerWrapper(ClusterManager<DeliveryPoint> googleClusterManager, com.huawei.maps.android.clustering.ClusterManager<DeliveryPoint> huaweiClusterManager) {
        this.googleClusterManager = googleClusterManager;
        this.huaweiClusterManager = huaweiClusterManager;
    }

    public static ClusterManagerWrapper withGMSClusterManager(ClusterManager<DeliveryPoint> googleClusterManager) {
        return googleClusterManager != null ? new ClusterManagerWrapper(googleClusterManager, null) : null;
    }

    public static ClusterManagerWrapper withHMSClusterManager(com.huawei.maps.android.clustering.ClusterManager<DeliveryPoint> huaweiClusterManager) {
        return huaweiClusterManager != null ? new ClusterManagerWrapper(null, huaweiClusterManager) : null;
    }

    public ClusterManager<DeliveryPoint> asGMSClusterManager() {
        return googleClusterManager;
    }

    public com.huawei.maps.android.clustering.ClusterManager<DeliveryPoint> asHMSClusterManager() {
        return huaweiClusterManager;
    }

    public void setRenderer(ClusterRendererWrapper renderer) {
        if(googleClusterManager != null) {
            // The renderer wrapper must come from the same library as this manager, since only its
            // matching side is read and the other side is null.
            googleClusterManager.setRenderer(renderer.asGMSClusterRenderer());
        } else {
            huaweiClusterManager.setRenderer(renderer.asHMSClusterRenderer());
        }
    }

    public void setAlgorithm(AlgorithmWrapper algorithm) {
        if(googleClusterManager != null) {
            googleClusterManager.setAlgorithm(algorithm.asGMSAlgorithm());
        } else {
            huaweiClusterManager.setAlgorithm(algorithm.asHMSAlgorithm());
        }
    }

    public void setAnimation(boolean animate) {
        if(googleClusterManager != null) {
            googleClusterManager.setAnimation(animate);
        } else {
            huaweiClusterManager.setAnimation(animate);
        }
    }

    public void addItems(Collection<DeliveryPoint> items) {
        if(googleClusterManager != null) {
            // Items are passed on unchanged, since both libraries cluster DeliveryPoint directly.
            googleClusterManager.addItems(items);
        } else {
            huaweiClusterManager.addItems(items);
        }
    }

    public void setOnClusterClickListener(MapMobileServiceInterface.OnClusterClickListener listener) {
        if(googleClusterManager != null) {
            // Each clicked library cluster is wrapped before it reaches the listener, and the
            // listener's result is returned to the library as the click result.
            googleClusterManager.setOnClusterClickListener(cluster -> listener.onClusterClick(ClusterWrapper.withGMSCluster(cluster)));
        } else {
            huaweiClusterManager.setOnClusterClickListener(cluster -> listener.onClusterClick(ClusterWrapper.withHMSCluster(cluster)));
        }
    }

    public void setOnClusterItemClickListener(MapMobileServiceInterface.OnClusterItemClickListener listener) {
        if(googleClusterManager != null) {
            // Items need no wrapping, so the listener's method is handed straight to the library
            // as its item listener.
            googleClusterManager.setOnClusterItemClickListener(listener::onClusterItemClick);
        } else {
            huaweiClusterManager.setOnClusterItemClickListener(listener::onClusterItemClick);
        }
    }

}

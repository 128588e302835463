// Stand-in for com.huawei.maps.android.clustering.ClusterManager (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering;

import android.content.Context;
import android.util.DisplayMetrics;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.Marker;
import com.huawei.maps.android.clustering.algo.Algorithm;
import com.huawei.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm;
import com.huawei.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collection;

/**
 * Keeps the items, groups them with its algorithm at the map's current zoom and has its renderer
 * put the markers on the map. It reclusters whenever the map reports the camera idle (or when
 * cluster() is called), and routes marker taps to the cluster and item listeners.
 */
public class ClusterManager<T extends ClusterItem> implements HuaweiMap.OnCameraIdleListener, HuaweiMap.OnMarkerClickListener {

    /**
     * Told when a cluster marker is tapped; true means the tap was handled.
     */
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    /**
     * Told when a single item's marker is tapped; true means the tap was handled.
     */
    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final HuaweiMap map;
    private Algorithm<T> algorithm;
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public ClusterManager(Context context, HuaweiMap map) {
        this.map = map;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        algorithm = new NonHierarchicalViewBasedAlgorithm<>(metrics.widthPixels, metrics.heightPixels, map);
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    /**
     * The new renderer takes over; the old one's markers are taken off the map.
     */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.onRemove();
        this.renderer = renderer;
    }

    /**
     * The items kept so far move over to the new algorithm.
     */
    public void setAlgorithm(Algorithm<T> algorithm) {
        algorithm.addItems(this.algorithm.getItems());
        this.algorithm = algorithm;
    }

    /**
     * Rendering is never animated, so this has no effect.
     */
    public void setAnimation(boolean animate) {
    }

    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    public void cluster() {
        renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        T item = renderer.getClusterItem(marker);
        if (item != null) {
            return onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }
}

// Stand-in for com.huawei.maps.android.clustering.view.DefaultClusterRenderer (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering.view;

import android.content.Context;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.maps.android.clustering.Cluster;
import com.huawei.maps.android.clustering.ClusterItem;
import com.huawei.maps.android.clustering.ClusterManager;
import com.huawei.maps.android.ui.IconGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Puts clusters on the map as markers, at once and without animation. Each new set of clusters
 * replaces all earlier markers. A cluster for which {@link #shouldRenderAsCluster(Cluster)} holds
 * gets one marker, labelled by {@link #getClusterText(int)} of {@link #getBucket(Cluster)};
 * otherwise each of its items gets its own marker. Subclasses shape the markers through the
 * protected hooks.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    /**
     * Size steps of the cluster labels: a cluster of at least the first step is labelled with the
     * largest step it reaches, followed by "+".
     */
    private static final int[] BUCKETS = {10, 20, 50, 100, 200, 500, 1000};
    private static final int MIN_CLUSTER_SIZE = 4;

    private final HuaweiMap map;
    private final IconGenerator iconGenerator;
    private final float density;
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Cluster<T>, Marker> clusterMarkers = new HashMap<>();
    private final Map<Marker, T> markerItems = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();

    public DefaultClusterRenderer(Context context, HuaweiMap map, ClusterManager<T> clusterManager) {
        this.map = map;
        this.iconGenerator = new IconGenerator(context);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        onRemove();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                clusterMarkers.put(cluster, marker);
                markerClusters.put(marker, cluster);
                onClusterRendered(cluster, marker);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPositionHMS());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = map.addMarker(options);
                    itemMarkers.put(item, marker);
                    markerItems.put(marker, item);
                    onClusterItemRendered(item, marker);
                }
            }
        }
    }

    /**
     * Takes every marker of this renderer off the map.
     */
    public void onRemove() {
        for (Marker marker : markerItems.keySet()) {
            marker.remove();
        }
        for (Marker marker : markerClusters.keySet()) {
            marker.remove();
        }
        itemMarkers.clear();
        clusterMarkers.clear();
        markerItems.clear();
        markerClusters.clear();
    }

    /**
     * The marker now showing this item on its own, or null.
     */
    public Marker getMarker(T item) {
        return itemMarkers.get(item);
    }

    public Marker getMarker(Cluster<T> cluster) {
        return clusterMarkers.get(cluster);
    }

    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    public Cluster<T> getCluster(Marker marker) {
        return markerClusters.get(marker);
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() >= MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        markerOptions.title(item.getTitle());
        markerOptions.snippet(item.getSnippet());
    }

    protected void onClusterItemRendered(T item, Marker marker) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))));
    }

    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    /**
     * The exact size below the first step, else the largest step the size reaches.
     */
    protected int getBucket(Cluster<T> cluster) {
        int size = cluster.getSize();
        int bucket = size;
        for (int step : BUCKETS) {
            if (size >= step) {
                bucket = step;
            }
        }
        return bucket;
    }

    protected String getClusterText(int bucket) {
        return bucket < BUCKETS[0] ? String.valueOf(bucket) : bucket + "+";
    }

    protected IconGenerator getIconGenerator() {
        return iconGenerator;
    }

    protected float getDensity() {
        return density;
    }
}

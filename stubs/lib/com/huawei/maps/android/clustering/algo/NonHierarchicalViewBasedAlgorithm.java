// Stand-in for com.huawei.maps.android.clustering.algo.NonHierarchicalViewBasedAlgorithm (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering.algo;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.WorldPixels;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.maps.android.clustering.Cluster;
import com.huawei.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Clusters only the items inside the view: a screenWidth by screenHeight pixel area centred on the
 * map's camera target. Going through the items in the order they were added, each item not yet
 * taken starts a cluster at its own position and takes every free visible item within
 * {@link #MAX_DISTANCE_PIXELS} of it at the given zoom.
 */
public class NonHierarchicalViewBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    static final double MAX_DISTANCE_PIXELS = 100;

    private final int screenWidth;
    private final int screenHeight;
    private final HuaweiMap map;
    private final Set<T> items = new LinkedHashSet<>();

    public NonHierarchicalViewBasedAlgorithm(int screenWidth, int screenHeight, HuaweiMap map) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.map = map;
    }

    @Override
    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    @Override
    public Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        double scale = WorldPixels.scale(zoom);
        LatLng target = map.getCameraPosition().target;
        double centerX = WorldPixels.x(target.longitude) * scale;
        double centerY = WorldPixels.y(target.latitude) * scale;

        List<T> visible = new ArrayList<>();
        List<double[]> points = new ArrayList<>();
        for (T item : items) {
            LatLng position = item.getPositionHMS();
            double x = WorldPixels.x(position.longitude) * scale;
            double y = WorldPixels.y(position.latitude) * scale;
            double dx = Math.abs(x - centerX);
            dx = Math.min(dx, scale - dx);
            if (dx <= screenWidth / 2.0 && Math.abs(y - centerY) <= screenHeight / 2.0) {
                visible.add(item);
                points.add(new double[] {x, y});
            }
        }

        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        boolean[] taken = new boolean[visible.size()];
        for (int i = 0; i < visible.size(); i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(visible.get(i).getPositionHMS());
            for (int j = i; j < visible.size(); j++) {
                if (!taken[j] && distance(points.get(i), points.get(j), scale) <= MAX_DISTANCE_PIXELS) {
                    taken[j] = true;
                    cluster.add(visible.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    private static double distance(double[] a, double[] b, double scale) {
        double dx = Math.abs(a[0] - b[0]);
        dx = Math.min(dx, scale - dx);
        return Math.hypot(dx, a[1] - b[1]);
    }
}

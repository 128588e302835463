// Stand-in for com.huawei.maps.android.clustering.algo.StaticCluster (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering.algo;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.maps.android.clustering.Cluster;
import com.huawei.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A cluster at a fixed position holding the items added to it.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {

    private final LatLng position;
    private final List<T> items = new ArrayList<>();

    public StaticCluster(LatLng position) {
        this.position = position;
    }

    public void add(T item) {
        items.add(item);
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public Collection<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public String toString() {
        return "StaticCluster{position=" + position + ", size=" + items.size() + "}";
    }
}

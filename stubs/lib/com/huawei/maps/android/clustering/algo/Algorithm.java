// Stand-in for com.huawei.maps.android.clustering.algo.Algorithm (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering.algo;

import com.huawei.maps.android.clustering.Cluster;
import com.huawei.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * Keeps items and groups them into clusters for a zoom level.
 */
public interface Algorithm<T extends ClusterItem> {

    void addItems(Collection<T> items);

    Collection<T> getItems();

    Set<? extends Cluster<T>> getClusters(float zoom);
}

// Stand-in for com.huawei.maps.android.clustering.Cluster (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering;

import com.huawei.hms.maps.model.LatLng;

import java.util.Collection;

/**
 * A group of items shown together at one position.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}

// Stand-in for com.huawei.maps.android.clustering.ClusterItem (HMS map utility library), which no registry here serves.
package com.huawei.maps.android.clustering;

import com.huawei.hms.maps.model.LatLng;

/**
 * Something that can be shown as a marker and grouped into clusters.
 */
public interface ClusterItem {

    LatLng getPositionHMS();

    String getTitle();

    String getSnippet();
}

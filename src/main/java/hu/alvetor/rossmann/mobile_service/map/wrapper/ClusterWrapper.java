/*
 * Holds one marker cluster from either the Google Maps or the HMS clustering library, as created
 * by the click listeners in ClusterManagerWrapper, so listeners read its points through one type.
 * The private constructor and null-checking factories leave exactly one side set.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.maps.android.clustering.Cluster;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

import java.util.Collection;

public class ClusterWrapper {

    private final Cluster<DeliveryPoint> googleCluster;
    private final com.huawei.maps.android.clustering.Cluster<DeliveryPoint> huaweiCluster;

    private ClusterWrapper(Cluster<DeliveryPoint> googleCluster, com.huawei.maps.android.clustering.Cluster<DeliveryPoint> huaweiCluster) {
        this.googleCluster = googleCluster;
        this.huaweiCluster = huaweiCluster;
    }

    public static ClusterWrapper withGMSCluster(Cluster<DeliveryPoint> googleCluster) {
        return googleCluster != null ? new ClusterWrapper(googleCluster, null) : null;
    }

    public static ClusterWrapper withHMSCluster(com.huawei.maps.android.clustering.Cluster<DeliveryPoint> huaweiCluster) {
        return huaweiCluster != null ? new ClusterWrapper(null, huaweiCluster) : null;
    }

    public Collection<DeliveryPoint> getItems() {
        // Returns the held cluster's points directly from the library cluster.
        return googleCluster != null ? googleCluster.getItems() : huaweiCluster.getItems();
    }

}

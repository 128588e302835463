/*
 * Holds a clustering algorithm from either the Google Maps or the HMS clustering library, so
 * callers can pass one type around. The constructor is private, and each factory fills only its
 * own side and returns null for null input. A wrapper therefore always holds exactly one non-null
 * algorithm. The accessor for the other library returns null.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import com.google.maps.android.clustering.algo.Algorithm;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;

public class AlgorithmWrapper {

    private final Algorithm<DeliveryPoint> googleAlgorithm;
    private final com.huawei.maps.android.clustering.algo.Algorithm<DeliveryPoint> huaweiAlgorithm;

    private AlgorithmWrapper(Algorithm<DeliveryPoint> googleAlgorithm, com.huawei.maps.android.clustering.algo.Algorithm<DeliveryPoint> huaweiAlgorithm) {
        this.googleAlgorithm = googleAlgorithm;
        this.huaweiAlgorithm = huaweiAlgorithm;
    }

    public static AlgorithmWrapper withGMSAlgorithm(Algorithm<DeliveryPoint> googleAlgorithm) {
        return googleAlgorithm != null ? new AlgorithmWrapper(googleAlgorithm, null) : null;
    }

    public static AlgorithmWrapper withHMSAlgorithm(com.huawei.maps.android.clustering.algo.Algorithm<DeliveryPoint> huaweiAlgorithm) {
        return huaweiAlgorithm != null ? new AlgorithmWrapper(null, huaweiAlgorithm) : null;
    }

    public Algorithm<DeliveryPoint> asGMSAlgorithm() {
        return googleAlgorithm;
    }

    public com.huawei.maps.android.clustering.algo.Algorithm<DeliveryPoint> asHMSAlgorithm() {
        return huaweiAlgorithm;
    }

}

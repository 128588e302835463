/*
 * Holds one cluster renderer, either the Google-side renderer from the gms package or the HMS
 * renderer from the hms package. Callers can look up a point's marker without knowing which one is
 * held. The imported ClusterRenderer is the gms class, and the HMS class is named in full.
 * Factories fill only one side and return null for null input.
 */
package hu.alvetor.rossmann.mobile_service.map.wrapper;

import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.mobile_service.map.gms.ClusterRenderer;

public class ClusterRendererWrapper {

    private final ClusterRenderer googleClusterRenderer;
    private final hu.alvetor.rossmann.mobile_service.map.hms.ClusterRenderer huaweiClusterRenderer;

    private ClusterRendererWrapper(ClusterRenderer googleClusterRenderer, hu.alvetor.rossmann.mobile_service.map.hms.ClusterRenderer huaweiClusterRenderer) {
        this.googleClusterRenderer = googleClusterRenderer;
        this.huaweiClusterRenderer = huaweiClusterRenderer;
    }

    public static ClusterRendererWrapper withGMSClusterRenderer(ClusterRenderer googleClusterRenderer) {
        return googleClusterRenderer != null ? new ClusterRendererWrapper(googleClusterRenderer, null) : null;
    }

    public static ClusterRendererWrapper withHMSClusterRenderer(hu.alvetor.rossmann.mobile_service.map.hms.ClusterRenderer huaweiClusterRenderer) {
        return huaweiClusterRenderer != null ? new ClusterRendererWrapper(null, huaweiClusterRenderer) : null;
    }

    public ClusterRenderer asGMSClusterRenderer() {
        return googleClusterRenderer;
    }

    public hu.alvetor.rossmann.mobile_service.map.hms.ClusterRenderer asHMSClusterRenderer() {
        return huaweiClusterRenderer;
    }

    public MarkerWrapper getMarker(DeliveryPoint deliveryPoint) {
        // Asks the held renderer for the marker it keeps for this point and wraps the result with
        // the marker wrapper factory of the same library.
        return googleClusterRenderer != null ? MarkerWrapper.withGMSMarker(googleClusterRenderer.getMarker(deliveryPoint)) : MarkerWrapper.withHMSMarker(huaweiClusterRenderer.getMarker(deliveryPoint));
    }

}

/*
 * Holds the delivery point types and the "delivery_points" array. Both default to
 * Collections.emptyList, so the getters return an empty immutable list instead of null when the
 * JSON leaves a key out.
 */
package hu.alvetor.rossmann.bo.response.deliverypoint;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class DeliveryPointResponse {

    private List<DeliveryPointType> types = Collections.emptyList();

    @SerializedName("delivery_points")
    private List<DeliveryPoint> points = Collections.emptyList();

    @NonNull
    public List<DeliveryPointType> getTypes() {
        return types;
    }

    @NonNull
    public List<DeliveryPoint> getPoints() {
        return points;
    }
}

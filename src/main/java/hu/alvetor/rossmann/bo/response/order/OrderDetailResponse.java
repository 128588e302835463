/*
 * Top level of an order detail reply under the keys parcel_numbers and order_details. A missing
 * parcel list reads as empty, but getOrderDetails returns null when its key is absent.
 */
package hu.alvetor.rossmann.bo.response.order;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class OrderDetailResponse {
    @SerializedName("parcel_numbers")
    private List<String> parcelNumbers;
    @SerializedName("order_details")
    private Details orderDetails;

    public Details getOrderDetails() {
        return orderDetails;
    }

    public List<String> getParcelNumbers() {
        return parcelNumbers == null ? Collections.emptyList() : parcelNumbers;
    }
}

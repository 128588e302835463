/*
 * Adds the order_id key to the shared message reply; OrderResponse holds one of these in its
 * message field.
 */
package hu.alvetor.rossmann.bo.response.order;

import com.google.gson.annotations.SerializedName;

import hu.alvetor.rossmann.bo.response.MessageResponse;

public class OrderMessageResponse extends MessageResponse {
    @SerializedName("order_id")
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}

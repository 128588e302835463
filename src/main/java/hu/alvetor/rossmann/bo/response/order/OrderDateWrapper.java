/*
 * Reads the order_date key and returns an empty string when it was missing.
 */
package hu.alvetor.rossmann.bo.response.order;

import com.google.gson.annotations.SerializedName;

class OrderDateWrapper {
    @SerializedName("order_date")
    private String orderDate;

    public String getOrderDate() {
        return orderDate == null ? "" : orderDate;
    }
}

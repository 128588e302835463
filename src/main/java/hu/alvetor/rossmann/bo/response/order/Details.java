/*
 * Maps the details block of an order reply, with @SerializedName binding snake_case JSON keys to
 * fields. The getters flatten nested list and payment objects and turn a missing wrapper into an
 * empty list or string. The plain string fields and totals can still come back null.
 */
package hu.alvetor.rossmann.bo.response.order;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Details {
    @SerializedName("status_note")
    private String statusNote;
    @SerializedName("shipping_method")
    private String shippingMethod;
    private OrderTotals totals;
    @SerializedName("billing_address")
    private String billingAddress;
    @SerializedName("shipping_address")
    private String shippingAddress;
    @SerializedName("ordered_items")
    private ListWrapper<OrderedItem> orderedItems;
    @SerializedName("payment_method")
    private PaymentMethodWrapper paymentMethod;

    public String getStatusNote() {
        return statusNote;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public OrderTotals getTotals() {
        return totals;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public List<OrderedItem> getOrderedItems() {
        // A missing wrapper or inner list both give an empty list, never null.
        return orderedItems != null ? orderedItems.getList() : Collections.emptyList();
    }

    public String getPaymentMethod() {
        // Returns the payment title, or an empty string when the wrapper or title is missing.
        return paymentMethod != null ? paymentMethod.getTitle() : "";
    }
}

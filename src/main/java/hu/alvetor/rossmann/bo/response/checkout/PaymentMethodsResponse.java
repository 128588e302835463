/*
 * Top-level payment methods response; a missing payment_methods object or a missing list both come
 * back as an immutable empty list, never null.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class PaymentMethodsResponse {
    @SerializedName("payment_methods")
    private PaymentMethods paymentMethods;

    public List<PaymentMethodItem> getPaymentMethodList() {
        return paymentMethods != null ? paymentMethods.getMethodList() : Collections.<PaymentMethodItem>emptyList();
    }
}

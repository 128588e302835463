/*
 * Holds the method_list array of the payment methods payload and reports an absent list as an
 * immutable empty list.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class PaymentMethods {
    @SerializedName("method_list")
    private List<PaymentMethodItem> methodList;

    public List<PaymentMethodItem> getMethodList() {
        return methodList == null ? Collections.<PaymentMethodItem>emptyList() : methodList;
    }
}

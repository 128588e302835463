/*
 * Flattens the totals block into strings; each getter returns an empty string when its wrapper is
 * missing, and tax goes one level deeper through summary.
 */
package hu.alvetor.rossmann.bo.response.order;

import com.google.gson.annotations.SerializedName;

public class OrderTotals {
    @SerializedName("grand_total")
    private PriceWrapper grandTotal;
    private PriceWrapper shipping;
    private TaxWrapper tax;
    private PriceWrapper discount;


    public String getGrandTotal() {
        return grandTotal != null ? grandTotal.getValue() : "";
    }

    /**
     * Cuts off the last three characters, so "1234abc" becomes "1234". A null argument, or one
     * shorter than three characters, makes the call throw.
     */
    public String getWithoutCurrency(String string) {
        return string.substring(0, string.length() - 3);
    }

    public String getShipping() {
        return shipping != null ? shipping.getValue() : "";
    }

    public String getTax() {
        return tax != null && tax.getSummary() != null ? tax.getSummary().getValue() : "";
    }

    public String getDiscount() {
        return discount != null ? discount.getValue() : "";
    }

    public String getShippingLabel() {
        return shipping != null ? shipping.getLabel() : "";
    }
}

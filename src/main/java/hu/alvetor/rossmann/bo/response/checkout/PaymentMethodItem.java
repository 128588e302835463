/*
 * Payment method entry from the response; the constants are code strings that callers can compare
 * with getCode().
 */
package hu.alvetor.rossmann.bo.response.checkout;

public class PaymentMethodItem {
    public static final String METHOD_CARD = "aion_simple";
    public static final String METHOD_CASH_ON_DELIVERY = "cashondelivery";
    public static final String METHOD_PAYPAL = "paypal_mecl";

    private String id;
    private String code;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Holds a payment method title, returning an empty string when it was missing.
 */
package hu.alvetor.rossmann.bo.response.order;

class PaymentMethodWrapper {
    private String title;

    public String getTitle() {
        return title == null ? "" : title;
    }
}

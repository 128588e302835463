/*
 * Wrapper that holds the cart summary under the summary field.
 */
package hu.alvetor.rossmann.bo.response.cart;

public class CartSummaryResponse {
    private CartSummary summary;

    public CartSummary getSummary() {
        return summary;
    }
}

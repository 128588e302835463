/*
 * Wraps a customer and exposes its baby card and active flag, giving an empty string or false when
 * no customer is present.
 */
package hu.alvetor.rossmann.bo.response.babycard;

public class BabyCardResponse {
    private Customer customer;

    public String getBabyCard() {
        return customer != null ? customer.getBabyCard() : "";
    }

    public boolean isActive() {
        return customer != null && customer.isActive();
    }

    public Customer getCustomer() {
        return customer;
    }
}

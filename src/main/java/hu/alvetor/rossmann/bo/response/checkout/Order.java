/*
 * Gson-bound checkout order holding the cart's products and totals, both returned as they are and
 * null when absent.
 */
package hu.alvetor.rossmann.bo.response.checkout;

import hu.alvetor.rossmann.bo.response.cart.Products;
import hu.alvetor.rossmann.bo.response.cart.Totals;

public class Order {
    private Products products;
    private Totals totals;

    public Products getProducts() { return products; }

    public Totals getTotals() { return totals; }
}

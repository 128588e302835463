/*
 * Cart contents: the products block plus the total quantity, read from summary_qty and zero when
 * absent.
 */
package hu.alvetor.rossmann.bo.response.cart;

public class Cart {

    private Products products;
    private int summary_qty;

    /**
     * @return The products
     */
    public Products getProducts() {
        return products;
    }

    public int getQuantity() {
        return summary_qty;
    }
}

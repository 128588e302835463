/*
 * Records one product's quantity edit as immutable values: product id, requested new quantity and
 * previous quantity. The presenter keys pending edits by productId and treats a newValue of 0 as a
 * removal.
 */
package hu.alvetor.rossmann.ui.cart;

public class ProductQuantityChange {
    public final String productId;
    public final int newValue;
    public final int oldValue;

    public ProductQuantityChange(String productId, int newQuantity, int oldQuantity) {
        this.productId = productId;
        this.newValue = newQuantity;
        this.oldValue = oldQuantity;
    }

    @Override
    public String toString() {
        return "productId: " + productId + ", newQuality: " + newValue + ", oldQuality: " + oldValue;
    }
}

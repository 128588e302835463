/*
 * Top-level product response holding the product record from the JSON key "product".
 */
package hu.alvetor.rossmann.bo.response.product;

public class ProductResponse {

    private Data product;

    public Data getProduct() {
        return product;
    }

}

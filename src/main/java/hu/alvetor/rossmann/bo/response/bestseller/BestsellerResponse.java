/*
 * Wraps the bestseller products block and returns its items, or a new empty list when the block is
 * missing.
 */
package hu.alvetor.rossmann.bo.response.bestseller;

import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.category.Products;

import java.util.ArrayList;
import java.util.List;

public class BestsellerResponse {
    private Products products;

    public List<ProductItem> getProducts(){
        return products != null ? products.getItems() : new ArrayList<>();
    }
}

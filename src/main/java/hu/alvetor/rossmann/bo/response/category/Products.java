/*
 * Wraps the JSON product list. getItems returns a fresh empty ArrayList whenever item is missing.
 */
package hu.alvetor.rossmann.bo.response.category;

import java.util.ArrayList;
import java.util.List;

public class Products {

    private List<ProductItem> item;

    public List<ProductItem> getItems() {
        return item != null ? item : new ArrayList<>();
    }

}

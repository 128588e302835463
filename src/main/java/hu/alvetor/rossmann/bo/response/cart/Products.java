package hu.alvetor.rossmann.bo.response.cart;

import java.util.List;

/**
 * Class represents the products in the cart section.
 *
 */
public class Products {

    /**
     * Here are cart items represented in list.
     */
    private List<Item> item;

    /**
     * @return The items
     */
    public List<Item> getItems() {
        // May be null when the response has no item list.
        return item;
    }

}

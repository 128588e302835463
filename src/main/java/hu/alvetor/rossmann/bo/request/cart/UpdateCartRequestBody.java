package hu.alvetor.rossmann.bo.request.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON body of a cart update: the changed cart items with their new quantities.
 */
public class UpdateCartRequestBody {

    private final List<CartItem> items;

    public UpdateCartRequestBody(List<CartItem> items) {
        this.items = new ArrayList<>(items);
    }
}

package hu.alvetor.rossmann.bo.request.cart;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a cart update: the cart item id and its new quantity, where 0 removes the item.
 */
public class CartItem {

    @SerializedName("item_id")
    private final String itemId;
    private final int qty;

    public CartItem(String itemId, int qty) {
        this.itemId = itemId;
        this.qty = qty;
    }
}

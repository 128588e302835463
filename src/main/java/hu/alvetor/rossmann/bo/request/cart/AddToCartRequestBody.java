package hu.alvetor.rossmann.bo.request.cart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON body of an add-to-cart request: the product, the quantity to add and the chosen options.
 */
public class AddToCartRequestBody {

    @SerializedName("product_id")
    private final Integer productId;
    private final int qty;
    private final List<ProductOption> options = new ArrayList<>();

    public AddToCartRequestBody(Integer productId, int qty) {
        this.productId = productId;
        this.qty = qty;
    }

    public void addOption(ProductOption option) {
        options.add(option);
    }
}

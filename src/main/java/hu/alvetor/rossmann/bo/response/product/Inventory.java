/*
 * Stock limits for a product; getMaximumQuantity caps the orderable amount at the stock above the
 * minimum, e.g. qty 30, min_qty 2 and max_sale_qty 10 give min(28, 10) = 10, and any missing value
 * gives 50.
 */
package hu.alvetor.rossmann.bo.response.product;

import com.google.gson.annotations.SerializedName;

class Inventory {

    @SerializedName("min_qty")
    private Integer minQuantity;

    @SerializedName("qty")
    private Integer quantity;

    @SerializedName("max_sale_qty")
    private Integer maxQuantity;

    public Integer getQuantity() {
        return quantity;
    }

    public int getMaximumQuantity() {
        if(quantity != null && minQuantity != null && maxQuantity != null) {
            return (Math.min(quantity - minQuantity, maxQuantity));
        } else {
            return 50;
        }
    }
}

/*
 * Holds the four text views of one ordered-product row. ButterKnife binds them once in the
 * constructor, and bind refills them from an OrderedItem each time the adapter reuses the row.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.order.OrderedItem;

class ProductViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_item_count)
    TextView count;
    @BindView(R.id.product_item_name)
    TextView name;
    @BindView(R.id.product_item_full_price)
    TextView price;
    @BindView(R.id.product_item_unit_price)
    TextView unitPrice;

    public ProductViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(OrderedItem item) {
        // The quantity is passed into a formatted string resource rather than shown raw. The unit
        // price and full price strings are shown as the item provides them.
        count.setText(count.getContext().getString(R.string.order_detail_product_item_count,
                item.getQuantity()));
        name.setText(item.getName());
        unitPrice.setText(item.getUnitPrice());
        price.setText(item.getPrice());
    }

}

/*
 * Supplies a fixed list of ordered items to the order detail product RecyclerView. One item layout
 * is inflated per row and ProductViewHolder fills it. The list is kept as passed in, so its size
 * is the row count.
 */
package hu.alvetor.rossmann.ui.profile.orders.detail;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.order.OrderedItem;

import java.util.List;

class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {

    private final List<OrderedItem> list;

    public ProductAdapter(List<OrderedItem> list) {
        this.list = list;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_order_detail_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}

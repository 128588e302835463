/*
 * Feeds a list of discount rows to a RecyclerView and, when coupons are enabled, adds one extra
 * row at the end for adding a coupon. getItemCount, getItemViewType and onBindViewHolder all
 * detect that extra row as position == discounts.size(). The view type is the layout resource id
 * itself, so onCreateViewHolder inflates it directly and picks the holder class from it.
 */
package hu.alvetor.rossmann.ui.view.discountdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.cart.Discount;

import java.util.List;

class DiscountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnClickListener listener;
    private final List<Discount> discounts;
    private final boolean isCouponEnabled;

    DiscountAdapter(List<Discount> discounts, boolean isCouponEnabled) {
        this.discounts = discounts;
        this.isCouponEnabled = isCouponEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 discounts and coupons on, the count is 3 and position 2 is the add row; with
        // coupons off, position 2 never occurs.
        if (isCouponEnabled && position == discounts.size()) {
            return R.layout.view_discount_detail_add_item;
        } else {
            return R.layout.view_discount_detail_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.view_discount_detail_add_item) {
            return new AddViewHolder(view);
        } else {
            return new DiscountViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isCouponEnabled && position == discounts.size()) {
            // The listener is read when the row is bound, so setListener has to be called before
            // the list binds this row for the click to reach it.
            holder.itemView.setOnClickListener(listener);
        } else {
            ((DiscountViewHolder) holder).bind(discounts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return isCouponEnabled ? discounts.size() + 1 : discounts.size();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}

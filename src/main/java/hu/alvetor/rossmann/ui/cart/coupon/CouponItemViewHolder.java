/*
 * Holds one coupon row, filled by ButterKnife in the constructor. bind shows the coupon code, and
 * the remove view is left for CouponAdapter to attach its click listener.
 */
package hu.alvetor.rossmann.ui.cart.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.cart.Coupon;

class CouponItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.coupon_item_text)
    TextView couponText;

    @BindView(R.id.coupon_item_remove)
    View remove;
    CouponItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Coupon model) {
        couponText.setText(model.code);
    }
}

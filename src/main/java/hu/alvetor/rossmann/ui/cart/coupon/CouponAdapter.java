/*
 * Displays the applied coupons as a list and reports a tap on a coupon's remove view to the
 * listener, passing that coupon's code. updateCoupons replaces the whole list: it copies the input
 * and redraws every row. The adapter never deletes a coupon itself; it only forwards the request.
 */
package hu.alvetor.rossmann.ui.cart.coupon;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.cart.Coupon;
import hu.alvetor.rossmann.ui.cart.adapter.OnCouponUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponItemViewHolder> {
    private final OnCouponUpdateListener couponRemoveListener;

    /**
     * Starts empty, so getItemCount returns 0 and nothing binds before the first updateCoupons.
     */
    private List<Coupon> data = Collections.emptyList();

    public CouponAdapter(OnCouponUpdateListener couponRemoveListener) {
        this.couponRemoveListener = couponRemoveListener;
    }

    @Override
    public CouponItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new CouponItemViewHolder(
                LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.view_cart_list_item_coupon_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CouponItemViewHolder populate, int index) {
        populate.bind(data.get(index));

        // Set on every bind, replacing the listener left from the holder's previous item. The
        // position is read at click time instead of capturing index, so a shifted row still
        // removes the coupon it shows. NO_POSITION, reported while the holder's position is
        // unknown, is skipped.
        populate.remove.setOnClickListener(view -> {
            int position = populate.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                removeCoupon(data.get(position).code);
            }
        });
    }

    private void removeCoupon(String code) {
        // With a null listener the tap does nothing.
        if (null != couponRemoveListener) {
            couponRemoveListener.onRemoved(code);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateCoupons(List<Coupon> coupons) {
        // Copying means later changes to the caller's list do not reach the adapter until the next
        // update.
        data = new ArrayList<>(coupons);
        notifyDataSetChanged();
    }
}

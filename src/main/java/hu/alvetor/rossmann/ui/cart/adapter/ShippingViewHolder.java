/*
 * Shows one cart row about delivery. The text states either that free shipping is reached or how
 * much is still missing, and the truck icon is tinted to match. setRemaining is the only
 * behaviour; info is bound but not touched here.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.graphics.PorterDuff;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.Price;

class ShippingViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cart_list_item_shipping_text)
    TextView text;
    @BindView(R.id.cart_list_item_shipping_information)
    TextView info;

    @BindView(R.id.cart_list_item_shipping_truck)
    ImageView truckIcon;

    ShippingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Equality counts as reached, so remaining 10000 with available 10000 takes the first branch.
     * In the other branch the difference is cast to int: remaining 10000 with available 7499.5
     * gives 2500.5, which is shown as 2500. Both strings go through Html.fromHtml, so the
     * resources may carry markup. SRC_IN replaces the icon's colours with the tint while keeping
     * its shape.
     */
    void setRemaining(int remaining, double available) {
        if (available >= remaining) {
            text.setText(Html.fromHtml(text.getContext().getString(R.string.cart_list_item_shipping_free_text, Price.format((double) remaining))));

            truckIcon.setColorFilter(ContextCompat.getColor(truckIcon.getContext(), R.color.cart_delivery_truck_free_shipping_color),
                    PorterDuff.Mode.SRC_IN);
        } else {
            text.setText(Html.fromHtml(text.getContext().getString(
                    R.string.cart_list_item_shipping_remaining_text,
                    Price.format((int) (remaining - available)))));

            truckIcon.setColorFilter(ContextCompat.getColor(truckIcon.getContext(), R.color.colorPrimary),
                    PorterDuff.Mode.SRC_IN);
        }

    }
}

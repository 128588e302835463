/*
 * Holds the number text view of the baby card row in the cart list; ButterKnife fills it from the
 * item view on construction.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;

class BabyCardViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.cart_list_item_babycard_number)
    TextView number;

    BabyCardViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}

/*
 * Holds one discount row: the constructor binds the title and price TextViews through ButterKnife,
 * and bind refills them from a Discount each time the adapter reuses the holder.
 */
package hu.alvetor.rossmann.ui.view.discountdialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bo.response.cart.Discount;

public class DiscountViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.discount_detail_title)
    TextView title;

    @BindView(R.id.discount_detail_price)
    TextView price;

    DiscountViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(Discount discount) {
        title.setText(discount.getTitle());
        // Shows the value as its plain String.valueOf text, with no currency formatting.
        price.setText(String.valueOf(discount.getValue()));
    }
}

/*
 * Holds the views of one cart product row and offers small setters that turn parts of the row on
 * and off: the old price, the discount, two option rows, the warning and the availability dimming.
 * ButterKnife.bind fills the annotated fields in the constructor, and the QuantityChanger is then
 * built on the same item view. RecyclerView reuses holders, so each show, hide or set call stays
 * in effect for later items until its opposite is called. Each bind should therefore set every
 * toggle explicitly.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.view.QuantityChanger;

class ProductViewHolder extends RecyclerView.ViewHolder {
    /**
     * Alpha pair used by setAvailability: 0.4 fades the image and discount of an unavailable
     * product, and 1.0 restores full opacity.
     */
    private static final float ALPHA_NOT_AVAILABLE = 0.4f;
    private static final float ALPHA_AVAILABLE = 1.0f;
    /**
     * These fields are package-private, not private, because ButterKnife assigns them from a
     * separate binding class in the same package and could not reach private fields.
     */
    @BindView(R.id.cart_list_item_image)
    ImageView image;
    @BindView(R.id.cart_list_item_badge)
    ImageView badge;
    @BindView(R.id.cart_list_item_title)
    TextView title;
    @BindView(R.id.product_list_item_price)
    TextView price;
    @BindView(R.id.product_list_item_unit_price)
    TextView unitPrice;
    @BindView(R.id.product_old_price)
    TextView oldPrice;
    @BindView(R.id.product_old_unit_price)
    TextView oldUnitPrice;
    @BindView(R.id.cart_list_item_old_price_container)
    ViewGroup oldPriceContainer;
    @BindView(R.id.cart_list_item_discount)
    TextView discount;
    @BindView(R.id.cart_list_item_warning_text)
    TextView warningText;
    @BindView(R.id.cart_list_item_warning_background)
    View warningBackground;
    @BindView(R.id.cart_list_item_remove)
    View remove;
    @BindView(R.id.cart_list_item_option_one_label)
    TextView optionOneLabel;
    @BindView(R.id.cart_list_item_option_one_value)
    TextView optionOneValue;
    @BindView(R.id.cart_list_item_option_two_label)
    TextView optionTwoLabel;
    @BindView(R.id.cart_list_item_option_two_value)
    TextView optionTwoValue;

    /**
     * Built from the same item view after binding; setAvailability enables or disables it.
     */
    QuantityChanger quantityChanger;

    ProductViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        quantityChanger = new QuantityChanger(itemView);
    }

    /**
     * Makes the container visible, then fills both previous prices. hideOldPrice hides only the
     * container, so stale texts stay in place but cannot be seen.
     */
    void showOldPrice(String previousPrice, String previousUnitPrice) {
        oldPriceContainer.setVisibility(View.VISIBLE);
        oldUnitPrice.setText(previousUnitPrice);
        oldPrice.setText(previousPrice);
    }

    void hideOldPrice() {
        oldPriceContainer.setVisibility(View.GONE);
    }

    void hideDiscount() {
        discount.setVisibility(View.GONE);
    }

    void showDiscount(String discountValue) {
        discount.setVisibility(View.VISIBLE);
        discount.setText(discountValue);
    }

    /**
     * The flag is inverted. True dims the image and discount to 0.4, shows the warning text and
     * background, and disables quantity changes. False reverses all three. The title and price
     * keep their alpha in both cases.
     */
    void setAvailability(boolean isUnavailable) {
        if (isUnavailable) {
            discount.setAlpha(ALPHA_NOT_AVAILABLE);
            image.setAlpha(ALPHA_NOT_AVAILABLE);
            setWarningVisibility(true);
        } else {
            discount.setAlpha(ALPHA_AVAILABLE);
            image.setAlpha(ALPHA_AVAILABLE);
            setWarningVisibility(false);
        }
        quantityChanger.setEnabled(!isUnavailable);
    }

    /**
     * Label and value are toggled together, so these methods never show a label without its value.
     */
    void showOptionOne() {
        optionOneLabel.setVisibility(View.VISIBLE);
        optionOneValue.setVisibility(View.VISIBLE);
    }

    void showOptionTwo() {
        optionTwoLabel.setVisibility(View.VISIBLE);
        optionTwoValue.setVisibility(View.VISIBLE);
    }

    void hideOptionOne() {
        optionOneLabel.setVisibility(View.GONE);
        optionOneValue.setVisibility(View.GONE);
    }

    void hideOptionTwo() {
        optionTwoLabel.setVisibility(View.GONE);
        optionTwoValue.setVisibility(View.GONE);
    }

    private void setWarningVisibility(boolean visible) {
        warningText.setVisibility(visible ? View.VISIBLE : View.GONE);
        warningBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the current price text is set here; unitPrice has no setter in this class.
     */
    public void setPrice(String price) {
        this.price.setText(price);
    }
}

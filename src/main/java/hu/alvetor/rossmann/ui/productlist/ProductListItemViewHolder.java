/*
 * Holds the views of one product row, bound through ButterKnife in the constructor. It gives the
 * adapter small methods to toggle the old price, discount, badge, adult-content cover and
 * out-of-stock warning.
 */
package hu.alvetor.rossmann.ui.productlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;

public class ProductListItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_list_item_root) public View root;
    @BindView(R.id.product_list_item_container) ConstraintLayout itemContainer;
    @BindView(R.id.container_adult_content) View adultContentContainer;
    @BindView(R.id.product_list_item_image) public ImageView image;
    @BindView(R.id.product_list_item_badge) ImageView badge;
    @BindView(R.id.product_list_item_title) public TextView title;
    @BindView(R.id.product_list_item_price) TextView price;
    @BindView(R.id.product_list_item_old_price_container) ViewGroup oldPriceContainer;
    @BindView(R.id.product_old_price) TextView oldPrice;
    @BindView(R.id.product_list_item_discount) TextView discount;
    @BindView(R.id.product_old_unit_price) TextView oldUnitPrice;
    @BindView(R.id.product_list_item_unit_price) public TextView unitPrice;
    @BindView(R.id.button_adult_content_accept) public Button adultContentAcceptButton;
    /**
     * Pixel sizes read at bind time and used only by setNotInStockWarningVisibility.
     */
    @BindDimen(R.dimen.product_list_item_warning_paddingBottom) int bottomPadding;
    @BindDimen(R.dimen.product_list_item_margin) int itemContainerMargin;
    @BindDimen(R.dimen.product_list_item_marginBottom) int itemContainerMarginBottom;
    @BindView(R.id.product_list_item_warning_background) View warningBg;

    /**
     * Binding in the constructor fills every annotated field, so any setter can be called right
     * after construction.
     */
    public ProductListItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setAdultContentContainerVisibility(int visibility) {
        adultContentContainer.setVisibility(visibility);
    }

    /**
     * Shows the old total and old unit price together; hideOldPrice hides the whole container,
     * both prices included.
     */
    public void showOldPrice(String oldPriceForDisplay, String oldUnitPriceForDisplay) {
        oldPriceContainer.setVisibility(View.VISIBLE);
        oldUnitPrice.setText(oldUnitPriceForDisplay);
        oldPrice.setText(oldPriceForDisplay);
    }

    public void hideOldPrice() {
        oldPriceContainer.setVisibility(View.GONE);
    }

    public void hideDiscount() {
        discount.setVisibility(View.GONE);
    }

    public void showDiscount(String discountText) {
        discount.setVisibility(View.VISIBLE);
        discount.setText(discountText);
    }

    /**
     * Toggles the warning background along with the space it needs. The root gets bottomPadding,
     * and the container gets a bottom margin, only when the warning is visible; the side margins
     * stay itemContainerMargin either way. itemContainer's layout params must be
     * FrameLayout.LayoutParams, or the cast throws.
     */
    public void setNotInStockWarningVisibility(boolean visible) {
        warningBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        root.setPadding(0, 0, 0, visible ? bottomPadding : 0);
        ((FrameLayout.LayoutParams) itemContainer.getLayoutParams()).setMargins(itemContainerMargin, 0, itemContainerMargin, visible ? itemContainerMarginBottom : 0);
    }

    public void setPrice(String productPriceForDisplay) {
        price.setText(productPriceForDisplay);
    }

    /**
     * Glide loads the URL into badge, fitted inside the view. The badge is made visible at once,
     * before the image arrives.
     */
    public void showBadge(String badgeUrl) {
        GlideApp.with(badge.getContext())
                .load(badgeUrl)
                .centerInside()
                .into(badge);
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not shift.
     */
    public void hideBadge() {
        badge.setVisibility(View.INVISIBLE);
    }
}

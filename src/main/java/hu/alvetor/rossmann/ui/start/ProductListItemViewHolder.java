/*
 * Binds one product row's views and dimensions through ButterKnife and exposes setters that the
 * adapter calls on each bind. Each show method has a matching hide method, and the warning setter
 * handles both states, so a recycled row keeps nothing from a previous product as long as the
 * adapter calls one of each pair.
 */
package hu.alvetor.rossmann.ui.start;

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

class ProductListItemViewHolder extends RecyclerView.ViewHolder {

    // region Views
    @BindView(R.id.product_list_item_root)
    View root;
    @BindView(R.id.product_list_item_warning_background)
    View warningBg;
    @BindDimen(R.dimen.product_list_item_warning_paddingBottom)
    int bottomPadding;
    @BindDimen(R.dimen.product_list_item_margin)
    int itemContainerMargin;
    @BindDimen(R.dimen.product_list_item_marginBottom)
    int itemContainerMarginBottom;
    @BindView(R.id.product_list_item_container)
    ConstraintLayout itemContainer;
    @BindView(R.id.product_list_item_image)
    ImageView image;
    @BindView(R.id.product_list_item_title)
    TextView title;
    @BindView(R.id.product_list_item_old_price_container)
    ViewGroup oldPriceContainer;
    @BindView(R.id.product_old_price)
    TextView oldPrice;
    @BindView(R.id.product_old_unit_price)
    TextView oldUnitPrice;
    @BindView(R.id.product_list_item_price)
    TextView price;
    @BindView(R.id.product_list_item_unit_price)
    TextView unitPrice;
    @BindView(R.id.product_list_item_badge)
    ImageView badge;
    @BindView(R.id.product_list_item_discount)
    TextView discount;

    @BindView(R.id.container_adult_content)
    View adultContentContainer;

    /**
     * The adapter sets this button's click listener on every bind.
     */
    @BindView(R.id.button_adult_content_accept)
    public
    Button adultContentAcceptButton;
    // endregion Views

    // region Constructor
    ProductListItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    // endregion Constructor

    // region Public API
    public void setAdultContentContainerVisibility(int visibility) {
        adultContentContainer.setVisibility(visibility);
    }

    void showOldPrice(String oldPriceText, String oldUnitPriceText) {
        oldPriceContainer.setVisibility(View.VISIBLE);
        oldUnitPrice.setText(oldUnitPriceText);
        oldPrice.setText(oldPriceText);
    }

    void hideOldPrice() {
        oldPriceContainer.setVisibility(View.GONE);
    }

    void hideDiscount() {
        discount.setVisibility(View.GONE);
    }

    void showDiscount(String badgePercent) {
        discount.setVisibility(View.VISIBLE);
        discount.setText(badgePercent);
    }

    /**
     * The warning state changes three things together: the warning background, the root's bottom
     * padding and the container's bottom margin; side margins stay at itemContainerMargin in both
     * states.
     */
    void setNotInStockWarningVisibility(boolean isVisible) {
        warningBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        root.setPadding(0, 0, 0, isVisible ? bottomPadding : 0);
        // The cast requires the container's parent to be a FrameLayout; the existing params object
        // is changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemContainer.getLayoutParams();
        layoutParams.setMargins(itemContainerMargin, 0, itemContainerMargin, isVisible ? itemContainerMarginBottom : 0);
    }

    public void setPrice(String price) {
        this.price.setText(price);
    }

    /**
     * Loads the badge image from the URL, then makes the badge visible.
     */
    public void showBadge(String iconUrl) {
        GlideApp.with(badge.getContext())
                .load(iconUrl)
                .centerInside()
                .into(badge);
        badge.setVisibility(View.VISIBLE);
    }

    public void hideBadge() {
        // INVISIBLE rather than GONE keeps the badge's space in the layout, unlike the other hide
        // methods.
        badge.setVisibility(View.INVISIBLE);
    }
    // endregion Public API
}

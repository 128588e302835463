/*
 * Feeds the cart RecyclerView. Each row's view type is the layout resource id used to inflate it.
 * The rows are an optional shipping header at position 0, one row per cart item, an optional baby
 * card row, and an optional coupon row as the very last row. The flags hasWarning,
 * isShippingVisible and isCouponEnabled, together with cardNumber, decide which extra rows exist.
 * getItemCount, getItemViewType and onBindViewHolder must agree on that layout, and the setters
 * notify exactly the rows that appear, vanish or change. Quantity changes and confirmed removals
 * go to the presenter's listener; coupon events go to the OnCouponUpdateListener.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.GlideApp;
import hu.alvetor.rossmann.bl.GlideRequests;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.ui.cart.Coupon;
import hu.alvetor.rossmann.ui.cart.Presenter;
import hu.alvetor.rossmann.ui.cart.ProductQuantityChange;
import hu.alvetor.rossmann.ui.view.DeleteProductDialog;
import hu.alvetor.rossmann.ui.view.QuantityChanger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The shipping header, when shown, is always the first row and shifts every product row down
     * by one.
     */
    private static final int POSITION_SHIPPING = 0;
    private final GlideRequests glide;
    /**
     * Starts empty, so getItemCount returns 0 and no extra rows show before setProducts is called.
     */
    private List<Item> cartContents = Collections.emptyList();
    private Presenter.ProductQuantityChangeListener quantityChangeListener;
    /**
     * While true the shipping header row is left out, whatever isShippingVisible says.
     */
    private boolean hasWarning = false;
    private View.OnClickListener shippingInfoClickListener;
    private String cardNumber;
    /**
     * Becomes false when the free shipping value is -1.
     */
    private boolean isShippingVisible = true;
    private double total;
    private List<Coupon> coupons = Collections.emptyList();
    /**
     * Remembers whether the coupon container is expanded, so a rebind of the coupon row restores
     * it.
     */
    private boolean isCouponOpen = false;
    private boolean isCouponEnabled = true;
    private OnCouponUpdateListener couponUpdateListener;
    /**
     * An empty string means no error is shown under the coupon field.
     */
    private String couponError = "";
    /**
     * Passed with the total to the shipping header; -1 set through setFreeShippingValue hides the
     * header.
     */
    private int freeShippingValue = PrefManager.getInstance().getFreeShipping();

    public CartListAdapter(final Context context, OnCouponUpdateListener couponUpdateListener) {
        this.glide = GlideApp.with(context);
        this.couponUpdateListener = couponUpdateListener;
    }

    /**
     * If the header's visibility flips, every product position shifts by one, so the whole list is
     * refreshed; otherwise only row 0 is rebound. While a warning is present the header is not
     * shown, so nothing is notified.
     */
    public void setFreeShippingValue(int freeShippingValue) {
        final boolean wasShippingVisible = isShippingVisible;
        this.freeShippingValue = freeShippingValue;
        isShippingVisible = (this.freeShippingValue != -1);
        if (!hasWarning) {
            if (wasShippingVisible != isShippingVisible) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Checks run from the end of the list back to the start. Example: 3 items with header, card
     * and coupon give 6 rows, so row 5 is the coupon row, row 4 the baby card row, row 0 the
     * shipping header, and rows 1 to 3 are products.
     */
    @Override
    public int getItemViewType(int position) {
        if (isCouponEnabled && position == getItemCount() - 1) {
            return R.layout.view_cart_list_item_coupon;
        }
        if (isCouponEnabled && hasBabyCard() && position == getItemCount() - 2) {
            return R.layout.view_cart_list_item_babycard;
        }
        if (!isCouponEnabled && hasBabyCard() && position == getItemCount() - 1) {
            return R.layout.view_cart_list_item_babycard;
        }
        if (!hasWarning && isShippingVisible && position == POSITION_SHIPPING) {
            return R.layout.view_cart_list_item_shipping;
        }
        return R.layout.view_cart_list_item_product;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.view_cart_list_item_babycard:
                return new BabyCardViewHolder(view);

            case R.layout.view_cart_list_item_shipping:
                return new ShippingViewHolder(view);

            case R.layout.view_cart_list_item_coupon:
                return new CouponViewHolder(view, couponUpdateListener);

            case R.layout.view_cart_list_item_product:
            default:
                return new ProductViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case R.layout.view_cart_list_item_product:
                // Turns the adapter position into an index in cartContents. Example: with the
                // header shown, position 1 binds cartContents.get(0).
                final int itemPosition = hasWarning || !isShippingVisible ? position : position - 1;
                inflateProduct((ProductViewHolder) holder, itemPosition);
                break;
            case R.layout.view_cart_list_item_shipping:
                inflateShipping((ShippingViewHolder) holder);
                break;
            case R.layout.view_cart_list_item_babycard:
                inflateBabyCard((BabyCardViewHolder) holder);
                break;
            case R.layout.view_cart_list_item_coupon:
                inflateCoupon((CouponViewHolder) holder);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the added coupons and the current error, then sets up the header click that expands or
     * collapses the container.
     */
    private void inflateCoupon(CouponViewHolder holder) {
        holder.showCouponCode(coupons);
        holder.setErrorMessage(couponError);

        holder.headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleCouponView returns whether the container was visible before the toggle,
                // and that is what the listener receives. isCouponOpen then records the state
                // after the toggle.
                boolean isVisible = holder.toggleCouponView();
                couponUpdateListener.onCouponToggled(isVisible);
                isCouponOpen = holder.couponsContainer.getVisibility() == View.VISIBLE;
            }
        });

        // Restores the expanded state kept across rebinds.
        holder.setCouponsOpen(isCouponOpen);
    }

    private void inflateShipping(ShippingViewHolder holder) {

        // The header computes what is left to reach free shipping from the threshold and the total
        // given in setTotal.
        holder.setRemaining(freeShippingValue, total);

        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads shippingInfoClickListener at click time, so it can be set after binding.
                shippingInfoClickListener.onClick(v);
            }
        });
    }

    /**
     * Does not notify; the header shows the new total on its next bind.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * position is already an index into cartContents, not an adapter position.
     */
    private void inflateProduct(final ProductViewHolder holder, int position) {
        final Item item = cartContents.get(position);

        holder.title.setText(item.getName());
        if (item.hasBadgeIcon()) {
            holder.badge.setVisibility(View.VISIBLE);
            glide.load(item.getBadgeIcon())
                    .centerInside()
                    .into(holder.badge);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // A non-empty special price shows the regular price as the old price. The discount badge
        // appears only when the special price value is not null.
        if (!item.getSpecialPriceWithoutCurrency().isEmpty()) {
            holder.showOldPrice(item.getPriceWithoutCurrency(), item.getUnitPrice());
            holder.setPrice(item.getSpecialPriceWithoutCurrency());
            holder.unitPrice.setText(item.getSpecialUnitPrice());
            if (item.getSpecialPriceValue() != null) {
                holder.showDiscount(item.getBadgePercent());
            } else {
                holder.hideDiscount();
            }
        } else {
            holder.hideOldPrice();
            holder.setPrice(item.getPriceWithoutCurrency());
            holder.unitPrice.setText(item.getUnitPrice());
            holder.hideDiscount();
        }

        // Icon URLs containing "placeholder" are swapped for the bundled placeholder drawable.
        if (!item.getIcon().contains("placeholder")) {
            glide.load(item.getIcon())
                    .into(holder.image);
        } else {
            glide.load(R.drawable.img_placeholder_thumbnail).into(holder.image);
        }

        // Rebinds from the temporary quantity, which the changer listener updates, so recycled
        // rows show the latest edit.
        holder.quantityChanger.setQuantity(item.getTempQuantity());
        holder.quantityChanger.setMinimumValue(1);
        holder.quantityChanger.setMaximumValue(50);
        holder.quantityChanger.setQuantityChangeListener(new QuantityChanger.QuantityChangeListener() {
            @Override
            public void onChanged(final int newQuantity, final int oldQuantity) {
                // A new quantity of 0 is not applied directly but goes through the delete
                // confirmation dialog.
                if (newQuantity == 0) {
                    removeProduct(newQuantity, oldQuantity, holder, item);
                } else {
                    item.setTempQuantity(newQuantity);
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onChanged(
                                new ProductQuantityChange(
                                        item.getItemId(),
                                        newQuantity,
                                        oldQuantity));
                    }
                }
            }

            @Override
            public void beforeChanged() {
                //do nothing
            }
        });

        holder.setAvailability(item.isNotAvailable());
        // The remove button goes through the same confirmation, asking for quantity 0.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeProduct(0, item.getTempQuantity(), holder, item);
            }
        });

        // Up to two option rows are shown; a null list, an empty list or more than two options
        // hide both.
        if (item.getOptions() != null) {
            if (item.getOptions().isEmpty()) {
                holder.hideOptionOne();
                holder.hideOptionTwo();
            } else if (item.getOptions().size() == 1) {
                holder.showOptionOne();
                // The label is formatted with a trailing colon, e.g. "Size:".
                holder.optionOneLabel.setText(String.format("%1$s:", item.getOptions().get(0).getLabel()));
                holder.optionOneValue.setText(item.getOptions().get(0).getText());
                holder.hideOptionTwo();
            } else if (item.getOptions().size() == 2) {
                holder.showOptionOne();
                holder.showOptionTwo();
                holder.optionOneLabel.setText(String.format("%1$s:", item.getOptions().get(0).getLabel()));
                holder.optionOneValue.setText(item.getOptions().get(0).getText());
                holder.optionTwoLabel.setText(String.format("%1$s:", item.getOptions().get(1).getLabel()));
                holder.optionTwoValue.setText(item.getOptions().get(1).getText());
            } else {
                holder.hideOptionOne();
                holder.hideOptionTwo();
            }
        } else {
            holder.hideOptionOne();
            holder.hideOptionTwo();
        }
    }

    /**
     * Shows a confirmation dialog. Yes sets the item quantity to newQuantity and reports the
     * change; No puts oldQuantity back on both the item and the changer so the row reverts. Both
     * buttons dismiss the dialog.
     */
    private void removeProduct(final int newQuantity, final int oldQuantity, final ProductViewHolder holder, final Item item) {
        final DeleteProductDialog dialog = new DeleteProductDialog(holder.itemView.getContext(), item.getName(), item.getIcon());
        dialog.setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setQuantity(newQuantity);
                if (quantityChangeListener != null) {
                    quantityChangeListener.onChanged(
                            new ProductQuantityChange(
                                    item.getItemId(),
                                    newQuantity,
                                    oldQuantity));
                }
                dialog.dismiss();
            }
        });

        dialog.setNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setQuantity(oldQuantity);
                holder.quantityChanger.setQuantity(oldQuantity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Splits the card number into its first character, characters 1 to 6 and the rest for the
     * formatted string. Example: "1234567890" gives "1", "234567" and "890". A number shorter than
     * 7 characters makes substring throw.
     */
    private void inflateBabyCard(final BabyCardViewHolder holder) {
        holder.number.setText(holder.number.getContext().getString(
                R.string.cart_list_item_babycard_format,
                cardNumber.substring(0, 1),
                cardNumber.substring(1, 7),
                cardNumber.substring(7)));
    }

    /**
     * The card row sits just before the coupon row, or last when coupons are disabled. Its
     * position is computed after storing the number, so the count already includes it. Example: 2
     * items with header and coupon give 5 rows, and the card is at 3. Only a non-empty number with
     * a non-empty cart is notified.
     */
    public void setBabyCardNumber(final String cardNumber) {
        final boolean hadBabyCard = hasBabyCard();
        this.cardNumber = cardNumber;
        if (hasBabyCard() && !cartContents.isEmpty()) {
            final int cardPosition = isCouponEnabled ? getItemCount() - 2 : getItemCount() - 1;
            if (hadBabyCard) {
                notifyItemChanged(cardPosition);
            } else {
                notifyItemInserted(cardPosition);
            }
        }
    }

    /**
     * A null or empty number means there is no baby card row.
     */
    private boolean hasBabyCard() {
        return cardNumber != null && !cardNumber.isEmpty();
    }

    @Override
    public int getItemCount() {
        // An empty cart shows no rows at all, not even the header, coupon or card row.
        if (!cartContents.isEmpty()) {
            // one extra row for the shipping header when it is shown
            int itemCount = hasWarning || !isShippingVisible ? cartContents.size() : cartContents.size() + 1;
            if (isCouponEnabled) {
                // Coupon and baby card rows each add one. Example: 3 items with header, coupon and
                // card give 3 + 1 + 1 + 1 = 6.
                itemCount++;
            }
            if (hasBabyCard()) {
                itemCount++;
            }
            return itemCount;
        }
        return 0;
    }

    public void setProducts(final List<Item> products) {
        // Copies the list, so later changes to the caller's list do not change the rows without a
        // notify.
        this.cartContents = new ArrayList<>(products);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself; its items are the same objects whose quantities the rows
     * update.
     */
    public List<Item> getCartContents() {
        return cartContents;
    }

    public void setQuantityChangeListener(final Presenter.ProductQuantityChangeListener listener) {
        this.quantityChangeListener = listener;
    }

    public void setShippingInfoClickListener(View.OnClickListener shippingInfoClickListener) {
        this.shippingInfoClickListener = shippingInfoClickListener;
    }

    /**
     * Acts only when the flag really changes. The header row at position 0 is removed or inserted
     * only if it is otherwise visible and the cart has items.
     */
    public void setHasWarning(boolean hasWarning) {
        if ((this.hasWarning && !hasWarning) || (!this.hasWarning && hasWarning)) {
            this.hasWarning = hasWarning;
            if (isShippingVisible && !cartContents.isEmpty()) {
                if (hasWarning) {
                    notifyItemRemoved(POSITION_SHIPPING);
                } else {
                    notifyItemInserted(POSITION_SHIPPING);
                }
            }
        }

    }

    /**
     * A non-empty coupon list clears any earlier error. Only the last row, where the coupon row
     * sits while coupons are enabled, is rebound.
     */
    public void updateCoupons(List<Coupon> coupons) {
        this.coupons = new ArrayList<>(coupons);
        if (!coupons.isEmpty()) {
            couponError = "";
        }
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Removing the coupon row changes the count and the card position, so everything is refreshed.
     */
    public void disableCoupon() {
        isCouponEnabled = false;
        notifyDataSetChanged();
    }

    public void showCouponErrorMessage(String couponError) {
        this.couponError = couponError;
        notifyDataSetChanged();
    }

    /**
     * Has no effect when coupons are disabled, since there is then no coupon row to open.
     */
    public void openCoupon() {
        if (isCouponEnabled) {
            isCouponOpen = true;
            notifyItemChanged(getItemCount() - 1);
        }
    }
}

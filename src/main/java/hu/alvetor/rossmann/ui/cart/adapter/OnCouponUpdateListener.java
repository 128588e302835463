/*
 * Callbacks through which the coupon row and its nested list report coupon actions.
 */
package hu.alvetor.rossmann.ui.cart.adapter;

public interface OnCouponUpdateListener {
    void onAdded(String couponCode);

    void onRemoved(String couponCode);

    void onCouponToggled(boolean isVisible);

    void onBarcodeReaderRequested();
}

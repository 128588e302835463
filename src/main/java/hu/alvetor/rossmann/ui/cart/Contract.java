/*
 * Defines the MVP contract for the cart screen. View lists the UI operations the presenter can
 * drive: loader, cart list and totals, coupons, error and info messages, the free-shipping value,
 * and the order button state. Presenter is also an OnCouponUpdateListener; it exposes cached cart
 * state and accepts quantity changes and coupon events from the screen.
 */
package hu.alvetor.rossmann.ui.cart;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.Discount;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.bo.response.cart.Totals;
import hu.alvetor.rossmann.ui.cart.adapter.OnCouponUpdateListener;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public interface Contract {
	interface View extends MvpView {

		void showLoader();

		void hideLoader();

		/**
		 * hasWarning is true when at least one item in the list is unavailable.
		 */
		void showCart(List<Item> items, Totals totals, boolean hasWarning);

		void presentBarcodeReader();

		void updateCoupons(List<Coupon> resultCoupons);

		void disableCoupon();

		void showError(@StringRes int resId);

		void showError(String message);

		void updateFreeShipping(int value);

		void showConnectionError();

		void disableOrderButton();

		void onUpdateSuccess();

		/**
		 * Receives the cart items as they were cached before the update, along with the server's
		 * message text.
		 */
		void onUpdateFailed(List<Item> items, String message);

		void logCartChange(Item item, Integer oldQuantity, Integer newQuantity);

		void showMessage(@StringRes int resId);

		void setBabyCard(String barcode);

		void scrollToListBottom();

		void showCouponError(String text);
	}

	interface Presenter extends MvpPresenter<View>, OnCouponUpdateListener {
		List<Item> getCartContents();

		void getCartSummary();

		CartSummary getCurrentCartSummary();

		boolean isLoggedIn();

		@Override
		void onAdded(String text);

		/**
		 * Despite the parameter name, the argument is a whole change: product id, new quantity and
		 * old quantity.
		 */
		void onProductQuantityChanged(ProductQuantityChange productId);

		boolean hasWarning();

		Totals getTotals();

		@NonNull
		String getShippingTime();

		List<Discount> getDiscounts();

		boolean isCouponEnabled();
	}
}

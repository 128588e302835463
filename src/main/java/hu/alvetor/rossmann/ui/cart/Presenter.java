/*
 * Drives the cart screen. It loads the cart summary from the checkout API, caches the items,
 * totals, coupons, discounts and shipping time, and pushes them to the attached view. Quantity
 * edits are collected per product and sent as one update request 500 ms after the most recent
 * edit, with the presenter itself posted as the Runnable on a Handler. A successful update, a
 * coupon add and a coupon removal each reload the summary through getCartSummary. Each callback
 * checks getView() for null, because the view may be detached while a request is in flight.
 */
package hu.alvetor.rossmann.ui.cart;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.request.cart.CartItem;
import hu.alvetor.rossmann.bo.request.cart.UpdateCartRequestBody;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.CartSummaryResponse;
import hu.alvetor.rossmann.bo.response.cart.Discount;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.bo.response.cart.Totals;
import hu.alvetor.rossmann.ui.cart.Contract.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

public class Presenter extends MvpBasePresenter<View> implements Contract.Presenter, Runnable {

	/**
	 * Edits made less than 500 ms apart are merged into a single update request.
	 */
	private static final int QUALITY_CHANGE_DELAY_MILLIS = 500;
	private boolean isLoggedIn = false;
	private CartSummary cartSummary;
	/**
	 * Pending edits that have not been sent yet, with at most one entry per product id.
	 */
	private List<ProductQuantityChange> productQuantityChangeList = new ArrayList<>();
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the presenter.
	 */
	private Handler handler = new Handler();
	private boolean isCartContentsLoaded = false;
	private boolean isCartInfoLoaded = false;
	private List<Item> cartContents;
	private boolean hasWarning = false;
	private Totals totals;
	private List<Coupon> coupons = new ArrayList<>();
	private List<Discount> discounts = new ArrayList<>();
	private boolean isCouponEnabled = false;
	private String shippingTime = "";

	@Override
	public void attachView(View view) {
		super.attachView(view);

		// if we are logged in, this method returns with a refreshable status
		if (TokenManager.getInstance().getAccessTokenStatus() != TokenManager.AccessTokenStatus.NON_REFRESHABLE) {
			isLoggedIn = true;
		}
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);

		// Cancels a pending delayed run so no update fires after detach. Queued changes stay in
		// the list and go out with the next scheduled run.
		handler.removeCallbacks(this);
	}

	@Override
	public void getCartSummary() {
		Call<CartSummaryResponse> cartSummary = ApiManager.getInstance().getCheckoutApi().getCartSummary();
		new ApiCallTaskManager<>(cartSummary, new ApiTaskCallback<CartSummaryResponse>() {
			@Override
			public void onSuccess(CartSummaryResponse response, retrofit2.Response rawResponse) {
				Presenter.this.cartSummary = response != null ? response.getSummary() : null;

				// When the summary is null, the previous coupon flag is kept.
				isCouponEnabled = Presenter.this.cartSummary != null ? Presenter.this.cartSummary.isCouponInfoActive() : isCouponEnabled;
				if (!isCouponEnabled) {
					View view = getView();
					if (view != null) {
						view.disableCoupon();
					}
				}

				isCartContentsLoaded = true;
				if (Presenter.this.cartSummary != null) {
					cartContents = Presenter.this.cartSummary.getCartProductItems();
					Item.fillAdapterQuantities(cartContents);
				} else {
					// An empty list keeps hasWarning and the view from receiving null.
					cartContents = Collections.emptyList();
				}

				hasWarning = hasWarning(cartContents);

				// The first block runs only if isCartInfoLoaded is already true from an earlier
				// load, and it shows the totals cached before this response.
				View view = getView();
				if (view != null && isCartInfoLoaded) {
					view.showCart(cartContents, totals, hasWarning);
					if (isCouponEnabled) {
						view.updateCoupons(coupons);
					}
				}

				// After a quantity update has reset both flags, only the second showCart below
				// runs.
				isCartInfoLoaded = true;

				if (Presenter.this.cartSummary != null && Presenter.this.cartSummary.getCart() != null) {
					shippingTime = response.getSummary().getShippingTime();
					// The local totals exists only inside this block. Only a non-null first entry
					// replaces the cached totals; otherwise the previous totals are kept.
					Totals totals = response.getSummary().getTotals().get(0);
					if (totals != null) {
						Presenter.this.totals = totals;
					}
					Presenter.this.coupons = response.getSummary().getCoupons();
					Presenter.this.discounts = response.getSummary().getDiscounts();
				}

				// isCartContentsLoaded was set to true above, so this block runs whenever a view
				// is attached, using the cached totals field.
				if (view != null && isCartContentsLoaded) {
					view.showCart(cartContents, totals, hasWarning);
					if (isCouponEnabled) {
						view.updateCoupons(coupons);
					}
				}

				if (Presenter.this.cartSummary != null) {
					int freeShippingValue = Presenter.this.cartSummary.getFreeShippingAmount();
					// The free-shipping amount is saved to preferences as well as sent to the
					// view.
					PrefManager.getInstance().setFreeShippingValue(freeShippingValue);
					if (view != null) {
						view.updateFreeShipping(freeShippingValue);
					}
				}
			}

			@Override
			public void onError(Throwable error) {
				// The network state is logged to Crashlytics, then the error is wrapped in an
				// IOException for Timber.
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

				Timber.e(new IOException(error), "Failed to get cart contents");

				View view = getView();
				if (view != null) {
					view.showConnectionError();
				}
			}
		});
	}

	@Override
	public CartSummary getCurrentCartSummary() {
		return cartSummary;
	}

	@Override
	public List<Item> getCartContents() {
		return cartContents;
	}

	private boolean hasWarning(List<Item> cartContents) {
		// Returns on the first unavailable item. An empty list gives false.
		for (Item item : cartContents) {
			if (item.isNotAvailable()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isLoggedIn() {
		return isLoggedIn;
	}

	@Override
	public void onProductQuantityChanged(ProductQuantityChange change) {
		// keep only the latest change per product
		boolean alreadyExists = false;
		// Example: edits for A (2), then B (1), then A (3) leave the list as [A→3, B→1], so A
		// keeps its original position.
		for (int i = 0; i < productQuantityChangeList.size(); i++) {
			if (productQuantityChangeList.get(i).productId.equals(change.productId)) {
				productQuantityChangeList.set(i, change);
				alreadyExists = true;
				break;
			}
		}

		if (!alreadyExists) {
			productQuantityChangeList.add(change);
		}

		// cancel the pending update
		handler.removeCallbacks(this);

		// delay the real update
		handler.postDelayed(this, QUALITY_CHANGE_DELAY_MILLIS);

		// disable order button until updated
		View view = getView();
		if (view != null) {
			view.disableOrderButton();
		}
	}

	@Override
	public boolean hasWarning() {
		return hasWarning;
	}

	@Override
	public Totals getTotals() {
		return totals;
	}

	@NonNull
	@Override
	public String getShippingTime() {
		return shippingTime;
	}

	private void callRemoveCoupon(String couponCode) {
		Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().removeCoupon(couponCode, 1);
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
			@Override
			public void onSuccess(BasicResponse response, retrofit2.Response rawResponse) {
				getCartSummary();
			}

			@Override
			public void onError(Throwable error) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

				Timber.e(new IOException(error));
				View view = getView();
				if (view != null) {
					view.hideLoader();
					view.showConnectionError();
				}
			}
		});
	}

	@Override
	public List<Discount> getDiscounts() {
		return discounts;
	}

	@Override
	public boolean isCouponEnabled() {
		return isCouponEnabled;
	}

	private void callAddCoupon(String couponCode) {
		Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().useCoupon(couponCode);
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
			@Override
			public void onSuccess(BasicResponse response, retrofit2.Response rawResponse) {
				// The summary is reloaded even when the coupon was rejected, and then the server's
				// message is shown as a coupon error.
				getCartSummary();

				if (response != null && !response.isResponseStatusSuccess()) {
					View view = getView();
					if (view != null) {
						view.hideLoader();
						view.showCouponError(response.getMessageText());
					}
				}
			}

			@Override
			public void onError(Throwable error) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

				Timber.e(new IOException(error));
				View view = getView();
				if (view != null) {
					view.showConnectionError();
				}
			}
		});
	}

	private void setProductQuantity(List<ProductQuantityChange> productQuantityChangeList) {
		// The pending changes are converted to request items before the loader is shown and the
		// request is sent.
		List<CartItem> cartItems = getCartItems(productQuantityChangeList);
		showLoadingViews();
		Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().updateCart(new UpdateCartRequestBody(cartItems));
		new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
			@Override
			public void onSuccess(BasicResponse response, retrofit2.Response rawResponse) {
				// Resetting both flags means the next getCartSummary skips its early showCart
				// call.
				isCartContentsLoaded = false;
				isCartInfoLoaded = false;
				View view = getView();
				if (view != null) {
					if (response != null && response.isResponseStatusSuccess()) {
						// The removal message is shown only if at least one change set a quantity
						// to zero.
						if (containsDelete(productQuantityChangeList)) {
							view.showMessage(R.string.cart_remove_successful);
						}

						logCartChanges(view, productQuantityChangeList);
						view.onUpdateSuccess();
					} else {
						if (response != null) {
							// On failure the view receives the cached items, which this request
							// did not change, with the server's message, or an empty string when
							// the body is null.
							view.onUpdateFailed(cartContents, response.getMessageText());
						} else {
							view.onUpdateFailed(cartContents, "");
						}
					}
				}

				// The summary is reloaded whether the update succeeded or failed.
				getCartSummary();
			}

			@Override
			public void onError(Throwable error) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());

				Timber.e(new IOException(error), "Failed to set product quantity");

				View view = getView();
				if (view != null) {
					view.showConnectionError();
				}
			}
		});
	}

	private boolean containsDelete(List<ProductQuantityChange> list) {
		for (ProductQuantityChange productQuantityChange : list) {
			if (productQuantityChange.newValue == 0) {
				return true;
			}
		}

		return false;
	}

	private void showLoadingViews() {
		View view = getView();
		if (view != null) {
			view.showLoader();
		}
	}

	private List<CartItem> getCartItems(List<ProductQuantityChange> productQuantityChangeList) {
		List<CartItem> items = new ArrayList<>(productQuantityChangeList.size());

		for (ProductQuantityChange change : productQuantityChangeList) {
			items.add(new CartItem(change.productId, change.newValue));
		}

		return items;
	}

	private void logCartChanges(View view, List<ProductQuantityChange> productQuantityChangeList) {
		for (ProductQuantityChange productQuantityChange : productQuantityChangeList) {
			// Each change is compared against every item. The old quantity is logged before
			// setQuantity overwrites it, so this order must be kept.
			for (Item item : cartContents) {
				if (item.getItemId().equals(productQuantityChange.productId)) {
					view.logCartChange(item, item.getQuantity(), productQuantityChange.newValue);

					item.setQuantity(productQuantityChange.newValue);
				}
			}
		}
	}

	@Override
	public void run() {
		// A copy is sent before the list is cleared, so this request's callbacks keep their own
		// snapshot while new edits go into the emptied list.
		setProductQuantity(new ArrayList<>(productQuantityChangeList));
		productQuantityChangeList.clear();
	}

	@Override
	public void onRemoved(String text) {
		// The loader is shown before the request is sent, and its outcome is reported through
		// callRemoveCoupon's callbacks.
		showLoadingViews();

		callRemoveCoupon(text);
	}

	@Override
	public void onAdded(String text) {
		showLoadingViews();

		callAddCoupon(text);
	}

	@Override
	public void onCouponToggled(boolean visible) {
		View view = getView();
		if (view != null) {
			view.scrollToListBottom();
		}
	}

	@Override
	public void onBarcodeReaderRequested() {
		View view = getView();
		if (view != null) {
			view.presentBarcodeReader();
		}
	}

	public interface ProductQuantityChangeListener {
		void onChanged(ProductQuantityChange changeItem);
	}
}

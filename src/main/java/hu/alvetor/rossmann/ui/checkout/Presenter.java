/*
 * Drives the checkout screen. It loads the cart summary, the saved addresses, the shipping
 * methods, the payment methods and the stored card tokens through a chain of asynchronous API
 * calls, and pushes each result to the attached view. The view's choices are kept in fields and in
 * a ShippingState: shipping option, timeframe, delivery point, addresses, payment method and card.
 * isCheckoutProcessReadyToFinish combines them. The order is finished either by saveOrder or by
 * one of the card payment calls. A separate chain registers a user, logs out, logs in with the
 * same credentials and downloads the user data. Every network callback checks getView() for null,
 * because the view can detach while a call is in flight.
 */
package hu.alvetor.rossmann.ui.checkout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bl.userdetection.UserDetector;
import hu.alvetor.rossmann.bo.AddressRequestCreator;
import hu.alvetor.rossmann.bo.GuestAddressUploader;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.CartSummaryResponse;
import hu.alvetor.rossmann.bo.response.cart.Price;
import hu.alvetor.rossmann.bo.response.cart.Totals;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.AddressResponse;
import hu.alvetor.rossmann.bo.response.checkout.PaymentMethodItem;
import hu.alvetor.rossmann.bo.response.checkout.PaymentMethodsResponse;
import hu.alvetor.rossmann.bo.response.checkout.SaveAddressResponse;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;
import hu.alvetor.rossmann.bo.response.login.LoginResponse;
import hu.alvetor.rossmann.bo.response.order.OrderResponse;
import hu.alvetor.rossmann.bo.response.otpsimple.OtpSimpleStartResponse;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokensResponse;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.Method;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingMethodResponse;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.util.GuestAddressStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Extends Mosby's MvpBasePresenter, whose getView() returns null while no view is attached, so
 * view calls are guarded. All state lives in this instance, and the load chain started by
 * updateFromAPI is what fills it.
 */
public class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
    /**
     * Latest cart summary. Several methods call cartSummary.getTotals().get(0) or read its
     * addresses without a null check, so they assume onCartSummaryUpdate has run at least once.
     */
    private CartSummary cartSummary;
    /**
     * One-shot summary supplied by the caller. updateCartSummaryFromAPI uses it instead of a
     * network request and then clears it.
     */
    private CartSummary cartSummaryParameter;
    /**
     * Address cache matched by getEntityId(). For logged-in users it is downloaded only while
     * empty, and for guests it is replaced from GuestAddressStorage on every updateFromAPI.
     */
    private List<AddressItem> addressList = new ArrayList<>();
    /**
     * Stored card tokens. Like the address list, they are downloaded only while this list is
     * empty.
     */
    private List<OtpSimpleTokenItem> cardTokenList = new ArrayList<>();
    /**
     * -1 means no stored card is chosen, and startSimplePayment then starts a payment without a
     * token. Any other value is an index into cardTokenList.
     */
    private int selectedCardPosition = -1;
    /**
     * Filled both from the cart summary and from an explicit selection. Only the explicit
     * selection also sets the flag below.
     */
    private String selectedBillingAddress = null;
    /**
     * Set only by onBillingAddressSelected(String), so a billing address that came from the cart
     * summary alone does not satisfy isCheckoutProcessReadyToFinish.
     */
    private boolean isBillingAddressSelected = false;
    /**
     * An empty string means no payment method has been saved yet. It is assigned only after
     * savePayment reports success.
     */
    private String selectedPaymentMethod = "";
    
    /**
     * These step flags are set by the view through setShippingDone/setBillingDone/setPaymentDone,
     * and nothing here clears them again.
     */
    private boolean isBillingDone = false;
    private boolean isShippingDone = false;
    private boolean isPaymentDone = false;
    
    /**
     * Holds the main shipping option, the home delivery sub-option, the delivery point, both kinds
     * of timeframe, the shipping address id and the courier message.
     */
    private ShippingState shippingState = new ShippingState();
    /**
     * The next three lists are copied from the last shipping methods response and stay null until
     * that response arrives.
     */
    private List<ShippingTime> timeframes;
    private List<Method> shippingMethods;
    private List<RossmannShippingTime> rossmannCourierTimeFrames;
    
    /**
     * Recomputed on each shipping methods response as "method "1" costs 0". It is passed to
     * several view price updates.
     */
    private boolean isNormalHomeDeliveryFree = false;
    /**
     * Set from the registration response, overwritten from the login response, and handed to the
     * view on success.
     */
    private String registratedUserIdentfier;
    
    //region SET SHIPPING METHODS
    @Override
    public void sendShippingMethod(final String shippingMethodId) {
        
        // Progress is hidden later by onShippingMethodsAndTimeFramesUpdate at the end of the
        // reload chain, or by handleAPIError.
        if (getView() != null) {
            getView().showProgress();
        }
        
        // A null body and a body whose status is not success are both treated as a connection
        // error. Only a successful save moves on to onShippingMethodSend.
        Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(shippingMethodId);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response, Response httpResponse) {
                if (response != null && response.isResponseStatusSuccess()) {
                    onShippingMethodSend(shippingMethodId);
                } else {
                    handleAPIError(new RuntimeException("null response"));
                }
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }
    
    private void onShippingMethodSend(String shippingMethodId) {
        
        // For shipping method "1" the best known shipping address is saved again before the
        // reload. For any other id the checkout is simply reloaded.
        if ("1".equals(shippingMethodId)) {
            
            AddressItem bestShippingAddress;
            // Logged-in users take the default shipping address from the cart summary, which
            // therefore must already be loaded. Guests take the best address held in
            // GuestAddressStorage.
            if (TokenManager.getInstance().isLoggedIn()) {
                bestShippingAddress = cartSummary.getDefaultShippingAddress();
            } else {
                bestShippingAddress = GuestAddressStorage.getInstance().getBestShippingAddress();
            }
            
            if (bestShippingAddress != null) {
                reSendShippingAddress(bestShippingAddress);
            } else {
                // With no address to re-send, the flow goes straight to a full reload.
                updateFromAPI();
            }
            
        } else {
            updateFromAPI();
        }
    }
    
    /**
     * Three chained calls run here: save the address as the shipping address, set shipping method
     * "1" again, then select the address locally and reload. A failure at any step ends in
     * handleAPIError, and the reload is skipped.
     */
    private void reSendShippingAddress(final AddressItem bestShippingAddress) {
        
        Call<SaveAddressResponse> call = new AddressRequestCreator(bestShippingAddress).createSaveShippingAddressRequest();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response httpResponse) {
                // Only a null body is checked at this step. The SaveAddressResponse success flag
                // is not looked at before method "1" is sent again.
                if (response != null) {
                    
                    // Home delivery is sent again once the shipping address has been saved
                    Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().setShippingMethod("1");
                    new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
                        @Override
                        public void onSuccess(BasicResponse response, Response httpResponse) {
                            if (response != null && response.isResponseStatusSuccess()) {
                                onShippingAddressReSend(bestShippingAddress);
                            } else {
                                handleAPIError(new Exception("null response"));
                            }
                        }
                        
                        @Override
                        public void onError(Throwable t) {
                            handleAPIError(t);
                        }
                    });
                    
                } else {
                    handleAPIError(new RuntimeException("null response"));
                }
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }
    
    /**
     * The address is selected first, which also inserts or updates it in addressList.
     * updateFromAPI then refreshes the summary, the shipping methods and the view.
     */
    private void onShippingAddressReSend(AddressItem address) {
        onShippingAddressSelected(address);
        updateFromAPI();
    }
    //endregion
    
    //region SHOW/HIDE SHIPPING/BILLING ADDRESSES
    @Override
    public List<AddressItem> getAddresses() {
        // Returns the live list rather than a copy. updateAddressListFromAPI or
        // onAddressListUpdate can later replace the reference, so a caller's handle can become
        // stale.
        return addressList;
    }
    
    @Override
    public List<OtpSimpleTokenItem> getCardTokens() {
        return cardTokenList;
    }
    
    @Override
    public void setCardTokens(List<OtpSimpleTokenItem> cardTokenList) {
        // Replaces the cached list. Because updateSimplePayTokensFromAPI reuses a non-empty list,
        // tokens set here are what the next refresh shows.
        this.cardTokenList = cardTokenList;
    }
    
    @Override
    public String getSelectedShippingAddress() {
        return shippingState.getShippingAddress();
    }
    
    @Override
    public String getSelectedBillingAddress() {
        return selectedBillingAddress;
    }
    
    @Override
    @Nullable
    public AddressItem getSelectedShippingAddressItem() {
        // Looks the id up first in addressList, then in the cart summary's shipping address, then
        // in its default shipping address, and returns null if none match. For example, an empty
        // addressList with a summary shipping address whose id equals the selection returns that
        // summary item.
        String addressId = getSelectedShippingAddress();
        
        for (AddressItem item : addressList) {
            if (item.getEntityId().equals((addressId))) {
                return item;
            }
        }
        
        if (cartSummary.getShippingAddress() != null && (cartSummary.getShippingAddress().getEntityId().equals((addressId)))) {
            return cartSummary.getShippingAddress();
        }
        
        if (cartSummary.getDefaultShippingAddress() != null && (cartSummary.getDefaultShippingAddress().getEntityId().equals((addressId)))) {
            return cartSummary.getDefaultShippingAddress();
        }
        
        return null;
    }
    
    @Override
    @Nullable
    public AddressItem getSelectedBillingAddressItem() {
        // Same lookup as for shipping, but it falls back only to the cart summary's billing
        // address. There is no default billing fallback.
        String addressId = getSelectedBillingAddress();
        
        for (AddressItem item : addressList) {
            if (item.getEntityId().equals((addressId))) {
                return item;
            }
        }
        
        if (cartSummary.getBillingAddress() != null && (cartSummary.getBillingAddress().getEntityId().equals((addressId)))) {
            return cartSummary.getBillingAddress();
        }
        
        return null;
    }
    
    @Override
    public void onShippingAddressSelected(AddressItem address) {
        // The address must be put into addressList first, because the id-based overload below only
        // accepts ids already present in that list.
        insertOrUpdateAddress(address);
        onShippingAddressSelected(address.getEntityId());
    }
    
    @Override
    public void onShippingAddressSelected(String shippingAddressId) {
        Contract.View view = getView();

        if (view != null) {
            // An unknown id makes the view show no address, and the previously stored shipping
            // selection is left unchanged.
            if (hasAddressWithIdentifier(shippingAddressId)) {
                shippingState.setShippingAddress(shippingAddressId);
                view.setShippingAddress(getAddressWithIdentifier(shippingAddressId));
            } else {
                view.setShippingAddress(null);
            }
        }
    }
    
    @Override
    public void onBillingAddressSelected(AddressItem address) {
        insertOrUpdateAddress(address);
        onBillingAddressSelected(address.getEntityId());
    }

    @Override
    public void onBillingAddressSelected(String billingAddressId) {
        Contract.View view = getView();

        if (view != null) {
            // A known id stores the billing id and marks the billing address as explicitly
            // selected, which readiness requires. An unknown id only clears the view's address.
            if (hasAddressWithIdentifier(billingAddressId)) {
                selectedBillingAddress = billingAddressId;
                isBillingAddressSelected = true;
                view.setBillingAddress(getAddressWithIdentifier(billingAddressId));
            } else {
                view.setBillingAddress(null);
            }
        }
    }

    /**
     * Linear scan that returns true on the first entry whose entity id equals the identifier. An
     * empty list gives false.
     */
    private boolean hasAddressWithIdentifier(String identifier) {
        for (final AddressItem addressItem : addressList) {

            if (addressItem.getEntityId().equals(identifier)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns AddressItem.empty() rather than null when nothing matches. The callers here check
     * hasAddressWithIdentifier first, so they always get a real entry.
     */
    private AddressItem getAddressWithIdentifier(String identifier) {
        for (final AddressItem addressItem : addressList) {

            if (addressItem.getEntityId().equals(identifier)) {
                return addressItem;
            }
        }

        return AddressItem.empty();
    }

    private void insertOrUpdateAddress(AddressItem addressItem) {
        // The new default address could be a different address, so the other addresses are no longer default
        for (AddressItem item : addressList) {
            if (!item.getEntityId().equals(addressItem.getEntityId())) {
                if (addressItem.isDefaultShippingAddress()) {
                    item.setDefaultShipping(false);
                }
                if (addressItem.isDefaultBillingAddress()) {
                    item.setDefaultBilling(false);
                }
            }
        }

        // An existing entry with the same id is updated in place and the method returns. Otherwise
        // the address is appended. For example, ids [a, b] with incoming b are edited in place,
        // while incoming c gives [a, b, c].
        for (final AddressItem item : addressList) {
            if (item.getEntityId().equals(addressItem.getEntityId())) {
                item.edit(addressItem);

                return;
            }
        }

        addressList.add(addressItem);
    }
    //endregion

    @Override
    public void clearTimeFrames() {
        // Drops both kinds of selected timeframe while keeping the main and home delivery options
        // as they are.
        shippingState.setTimeframe(null);
        shippingState.setRossmannCourierTimeframe(null);
    }
    
    //region SAVE AND PAYMENTS
    private boolean isCardAvailable(List<PaymentMethodItem> paymentMethodList) {
        // Returns true as soon as an item's id equals the given literal. An empty list gives
        // false. The cash on delivery check below works the same way.
        for (PaymentMethodItem item : paymentMethodList) {
            if ("aion_simple".equals(item.getId())) {
                return true;
            }
        }
        
        return false;
    }
    
    private boolean isCashOnDeliveryAvailable(List<PaymentMethodItem> paymentMethodList) {
        for (PaymentMethodItem item : paymentMethodList) {
            if ("cashondelivery".equals(item.getId())) {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void saveOrder() {

        // The Crashlytics log lines in the payment methods are breadcrumbs. They reach the
        // Crashlytics backend with the non-fatal exception recorded at the end of each callback.
        FirebaseCrashlytics.getInstance().log("Saving order");
        
        Call<OrderResponse> call = ApiManager.getInstance().getCheckoutApi().saveOrder("1", "1");
        new ApiCallTaskManager<>(call, new ApiTaskCallback<OrderResponse>() {
            
            @Override
            public void onSuccess(OrderResponse result, Response httpResponse) {

                FirebaseCrashlytics.getInstance().log("Response arrived");
                
                Contract.View view = getView();
                if (view != null) {
                    
                    // Progress is hidden and the checkout buttons are enabled again before the
                    // branches, so every outcome leaves the buttons usable.
                    view.hideProgress();
                    view.enableCheckoutButtons();
                    
                    if (result != null) {

                        FirebaseCrashlytics.getInstance().log("Result is not null");

                        if (result.isSuccessful()) {
                            final String orderId = result.getMessage().getOrderId();
                            FirebaseCrashlytics.getInstance().log("Result is successful, order id: " + orderId);
                            // The success event reports grand total, tax and shipping from the
                            // first Totals entry. getValueOrNull turns a missing or unparsable
                            // Price into null instead of failing the callback.
                            view.logOrderSuccess(orderId, getValueOrNull(cartSummary.getTotals().get(0).getGrandTotal()),
                                getValueOrNull(cartSummary.getTotals().get(0).getTax()),
                                getValueOrNull(cartSummary.getTotals().get(0).getShipping()));
                            view.orderSuccess(orderId);
                        } else {
                            view.showError(result.getErrorMessage());
                            FirebaseCrashlytics.getInstance().log("Result is not successful: " + result.getErrorMessage());
                        }
                    } else {
                        // A null body here gets the order-specific "contact support" message, not
                        // the generic connection error.
                        view.showContactRossmannError(R.string.checkout_order_error_contanct_support);
                        FirebaseCrashlytics.getInstance().log("Result null");
                    }
                }
                // A non-fatal "LOG_PAYMENT" exception is recorded on every path of this callback
                // so that the breadcrumbs logged above get uploaded.
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_PAYMENT"));
            }
            
            @Override
            public void onError(Throwable t) {

                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                // The failure is wrapped in an IOException before Timber logs it. onError then
                // only shows the connection error.
                Timber.e(new IOException(t), "Failed to save order");

                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }

                FirebaseCrashlytics.getInstance().log("Could not save order: " + t.getMessage());
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_PAYMENT"));
            }
        });
    }
    
    @Override
    public void startSimplePayment() {

        FirebaseCrashlytics.getInstance().log("Starting SimplePay payment");

        // -1 starts a payment without a stored card. A valid index starts a one-click payment with
        // that card's token. For any other value nothing is sent, for example position 2 with two
        // cards.
        if (selectedCardPosition == -1) {
            startSimplePayment(ApiManager.getInstance().getCheckoutApi().startOtpSimplePayment("1"));
        } else if (cardTokenList != null && cardTokenList.size() > selectedCardPosition) {
            startOneClickSimplePayment(cardTokenList.get(selectedCardPosition).getToken());
        }
    }
    
    private void startOneClickSimplePayment(String token) {

        FirebaseCrashlytics.getInstance().log("Starting SimplePay one click payment");
        
        // The one-click call returns an OrderResponse, so success is handled like saveOrder, with
        // an order id and totals, rather than with a redirect URL.
        Call<OrderResponse> call = ApiManager.getInstance().getCheckoutApi().startOtpSimplePaymentOneClick(token, "1");
        new ApiCallTaskManager<>(call, new ApiTaskCallback<OrderResponse>() {
            
            @Override
            public void onSuccess(OrderResponse result, Response httpResponse) {

                FirebaseCrashlytics.getInstance().log("Response arrived");
                
                Contract.View view = getView();
                if (view != null) {
                    
                    view.hideProgress();
                    view.enableCheckoutButtons();
                    
                    if (result != null) {

                        FirebaseCrashlytics.getInstance().log("Result is not null");

                        if (result.isSuccessful()) {
                            final String orderId = result.getMessage().getOrderId();
                            view.logOrderSuccess(orderId, getValueOrNull(cartSummary.getTotals().get(0).getGrandTotal()),
                                getValueOrNull(cartSummary.getTotals().get(0).getTax()),
                                getValueOrNull(cartSummary.getTotals().get(0).getShipping()));
                            view.orderSuccess(orderId);
                            FirebaseCrashlytics.getInstance().log("Result successful, order id: " + orderId);
                        } else {
                            view.showError(result.getErrorMessage());
                            FirebaseCrashlytics.getInstance().log("Result is not successful: " + result.getErrorMessage());
                        }
                    } else {
                        // A null body gets a one-click specific support message, unlike the other
                        // payment paths.
                        view.showContactRossmannError(R.string.checkout_order_error_simple_pay_oneclick_contanct_support);
                        FirebaseCrashlytics.getInstance().log("Result is null");
                    }
                }
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_PAYMENT"));
            }
            
            @Override
            public void onError(Throwable t) {

                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(t), "Failed to start one click simple payment");

                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }

                FirebaseCrashlytics.getInstance().log("SimplePay payment failed: " + t.getMessage());
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_PAYMENT"));
            }
        });
    }
    
    @Override
    public void startSimplePaymentWithRegister() {

        FirebaseCrashlytics.getInstance().log("Starting SimplePay payment with register");
        // Uses the registration variant of the one-click call, but its result is handled by the
        // same redirect-based flow as a plain card payment.
        startSimplePayment(ApiManager.getInstance().getCheckoutApi().registerOtpSimplePaymentOneClick(1, "1"));
    }
    
    /**
     * Shared by the plain and registering card payments. Success does not place an order here, it
     * only passes the returned redirect URL to the view.
     */
    private void startSimplePayment(Call<OtpSimpleStartResponse> call) {

        FirebaseCrashlytics.getInstance().log("Starting SimplePay payment");
        
        new ApiCallTaskManager<>(call, new ApiTaskCallback<OtpSimpleStartResponse>() {

            @Override
            public void onSuccess(OtpSimpleStartResponse result, Response httpResponse) {

                FirebaseCrashlytics.getInstance().log("SimplePay payment result arrived");

                Contract.View view = getView();

                if (view != null) {

                    view.hideProgress();
                    view.enableCheckoutButtons();

                    if (result != null) {

                        FirebaseCrashlytics.getInstance().log("Result is not null");
                        
                        if (result.isSuccessful()) {
                            // The redirect URL from the response goes to the view, which continues
                            // the payment outside this presenter.
                            view.simplePaymentSuccess(result.getRedirectURl());
                            FirebaseCrashlytics.getInstance().log("Result successful, redirect URL: " + result.getRedirectURl());
                        } else {
                            view.showError(result.getErrorMessage());
                            FirebaseCrashlytics.getInstance().log("Result is not successful: " + result.getErrorMessage());
                        }
                    } else {
                        // A null body shows a fixed card payment error resource rather than a
                        // server message.
                        view.showError(R.string.checkout_simple_pay_order_error);
                        FirebaseCrashlytics.getInstance().log("Result null");
                    }
                }
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_PAYMENT"));
            }

            @Override
            public void onError(Throwable t) {

                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(t), "Failed to start simple payment");

                Contract.View view = getView();
                if (view != null) {
                    view.showConnectionError();
                }

                FirebaseCrashlytics.getInstance().log("SimplePay payment failed: " + t.getMessage());
                FirebaseCrashlytics.getInstance().recordException(new Exception("LOG_PAYMENT"));
            }
        });
    }
    //endregion
    
    //region HAS CARD
    @Override
    public void startCardSelection() {
        // Passes the current selection, -1 when no stored card is chosen, so the picker can start
        // from it.
        Contract.View view = getView();
        if (view != null) {
            view.startCardSelection(selectedCardPosition);
        }
    }
    //endregion
    
    //region CHECKOUT
    @Override
    public boolean isCheckoutProcessReadyToFinish() {
        // All five conditions must hold: shipping state ready, shipping step done, billing
        // explicitly selected, billing step done, and a payment method saved. For example,
        // choosing billing only through the cart summary leaves isBillingAddressSelected false, so
        // this returns false.
        return shippingState.isShippingReady()
            && isShippingDone
            && isBillingAddressSelected
            && isBillingDone
            && !selectedPaymentMethod.isEmpty();
    }
    //endregion
    
    //region UPDATE FROM API
    @Override
    public ArrayList<ShippingTime> getTimeframes() {
        // Returns the timeframe list from the last shipping methods response. It is null before
        // that response arrives.
        return (ArrayList<ShippingTime>) timeframes;
    }
    
    @Override
    public Map<Integer, Integer> getTimeframePrices() {
        // shippingMethods must already be loaded, since this loop has no null guard. At most three
        // keys are filled: method "7" goes to 2, "8" to 3 and "9" to 4. Example: methods {"7" cost
        // 990, "9" cost 1490} give {2: 990, 4: 1490}. Key 3 stays absent.
        Map<Integer, Integer> timeFrameMethodPrices = new HashMap<>(3);
        
        //map TimeFrames
        for (Method method : shippingMethods) {
            if ("7".equals(method.getId())) {
                timeFrameMethodPrices.put(2, method.getCost());
            } else if ("8".equals(method.getId())) {
                timeFrameMethodPrices.put(3, method.getCost());
            } else if ("9".equals(method.getId())) {
                timeFrameMethodPrices.put(4, method.getCost());
            }
        }
        
        return timeFrameMethodPrices;
    }
    
    @Override
    public ShippingTime getSelectedTimeframe() {
        return shippingState.getTimeframe();
    }
    
    @Override
    public ArrayList<RossmannShippingTime> getRossmannCourierTimeFrames() {
        return (ArrayList<RossmannShippingTime>) rossmannCourierTimeFrames;
    }
    
    @Override
    public RossmannShippingTime getSelectedRossmannCourierTimeFrame() {
        return shippingState.getRossmannCourierTimeframe();
    }
    
    @Override
    public DeliveryPoint getDeliveryPoint() {
        return shippingState.getDeliveryPoint();
    }
    
    @Override
    public void selectRossmannCourier() {
        // Any previously chosen courier timeframe is cleared. The state is set to main option 0
        // with home delivery sub-option 3, and the view's next button then follows
        // isShippingReady.
        shippingState.setRossmannCourierTimeframe(null);
        
        shippingState.setSelectedMainOption(0);
        shippingState.setSelectedHomeDeliveryOption(3);
        
        Contract.View view = getView();
        if (view != null) {
            view.updateShippingNextButton(shippingState.isShippingReady());
        }
    }
    
    @Override
    public void selectTimeframeDelivery() {
        // Clears the chosen timeframe and switches to sub-option 2 without touching the main
        // option. The view's next button is then refreshed from isShippingReady.
        shippingState.setTimeframe(null);
        shippingState.setSelectedHomeDeliveryOption(2);
        
        Contract.View view = getView();
        if (view != null) {
            getTimeframePrices();
            view.updateShippingNextButton(shippingState.isShippingReady());
        }
    }
    
    /**
     * Returns the cost of the method with the given id. It returns -1 when the list is not loaded
     * yet or has no such id. For example, "1" with cost 0 gives 0, which makes normal home
     * delivery free.
     */
    private int getShippingPrice(@NonNull String methodId) {
        if (shippingMethods != null) {
            for (Method method : shippingMethods) {
                if (methodId.equals(method.getId())) {
                    return method.getCost();
                }
            }
        }
        
        return -1;
    }
    
    @Override
    public void setCourierMessage(String courierMessage) {
        // Only stored here. resendCourierNote reads it when the shipping step is confirmed.
        shippingState.setCourierMessage(courierMessage);
    }
    
    @Override
    public void setShippingDone() {
        isShippingDone = true;
    }
    
    @Override
    public void setBillingDone() {
        isBillingDone = true;
    }
    
    @Override
    public void setPaymentDone() {
        isPaymentDone = true;
    }
    
    @Override
    public boolean isNormalHomeDeliveryFree() {
        return isNormalHomeDeliveryFree;
    }
    
    @Override
    public Totals getTempTotals() {
        // The first Totals entry of the cart summary. The summary must be loaded, and this throws
        // if the list is empty.
        return cartSummary.getTotals().get(0);
    }
    
    @Override
    public boolean isHomeDelivery() {
        return shippingState.getSelectedMainOption() == ShippingState.OPTION_HOME_DELIVERY;
    }
    
    @Nullable
    private Double getValueOrNull(@Nullable Price price) {

        // A NumberFormatException from getValue is caught and logged, so a malformed price yields
        // null and does not break the order success callback.
        Double result = null;

        if (price != null) {
            try {
                result = price.getValue();
            } catch (NumberFormatException e) {
                Timber.e(e);
            }
        }

        return result;
    }
    //endregion
    
    //region UPDATE SHIPPING
    @Override
    public void onHomeDeliverySelected(boolean initialSelection) {
        // Home delivery with sub-option 0. The delivery point and both timeframe kinds are cleared
        // so that only one delivery choice stays in the state.
        shippingState.setSelectedMainOption(0);
        shippingState.setSelectedHomeDeliveryOption(0);
        shippingState.setDeliveryPoint(null);
        shippingState.setTimeframe(null);
        shippingState.setRossmannCourierTimeframe(null);
        
        Contract.View view = getView();
        if (view != null) {
            // Shows the price of method "1", which is -1 if methods are not loaded. The layout
            // call receives the negation of initialSelection as its second argument.
            view.updateNormalShippingPrice(getShippingPrice("1"), false, isNormalHomeDeliveryFree);
            view.updateShippingNextButton(shippingState.isShippingReady());
            view.updateHomeDeliveryLayout(true, !initialSelection);
        }
    }
    
    @Override
    public void onRossmannCourierTimeFrameSelected(RossmannShippingTime selectedTimeFrame) {
        // Courier timeframe choice: main option 0, sub-option 3, with the delivery point and the
        // other timeframe cleared.
        shippingState.setSelectedMainOption(0);
        shippingState.setSelectedHomeDeliveryOption(3);
        shippingState.setRossmannCourierTimeframe(selectedTimeFrame);
        shippingState.setDeliveryPoint(null);
        shippingState.setTimeframe(null);
        
        Contract.View view = getView();
        if (view != null) {
            view.updateShippingNextButton(shippingState.isShippingReady());
        }
    }
    
    @Override
    public void onTimeFrameSelected(ShippingTime selectedTimeFrame) {
        // Timeframe choice: main option 0, sub-option 2, with the delivery point and the courier
        // timeframe cleared.
        shippingState.setTimeframe(selectedTimeFrame);
        shippingState.setDeliveryPoint(null);
        shippingState.setRossmannCourierTimeframe(null);
        shippingState.setSelectedMainOption(0);
        shippingState.setSelectedHomeDeliveryOption(2);
        Contract.View view = getView();
        if (view != null) {
            view.updateShippingNextButton(shippingState.isShippingReady());
        }
    }
    
    @Override
    public void onDeliveryPointSelected(DeliveryPoint selectedDeliveryPoint) {
        // Delivery point choice: main option 1 and sub-option -1, with both timeframe kinds
        // cleared so no home delivery detail remains.
        shippingState.setDeliveryPoint(selectedDeliveryPoint);
        shippingState.setTimeframe(null);
        shippingState.setRossmannCourierTimeframe(null);
        shippingState.setSelectedMainOption(1);
        shippingState.setSelectedHomeDeliveryOption(-1);
        
        Contract.View view = getView();
        if (view != null) {
            view.updateDeliveryPointLayout(shippingState.getDeliveryPoint(), isNormalHomeDeliveryFree);
            view.updateShippingNextButton(shippingState.isShippingReady());
        }
    }
    
    /**
     * Buttons are disabled before the request. They are re-enabled later by the order or payment
     * callbacks, not by this method.
     */
    public void sendPaymentMethod(final String paymentId) {
        
        if (getView() != null) {
            getView().disableCheckoutButtons();
            getView().showProgress();
        }
        
        Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().savePayment(paymentId);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response, Response httpResponse) {
                
                Contract.View view = getView();
                if (view != null) {
                    
                    view.hideProgress();
                    
                    // Only a successful save records paymentId, which
                    // isCheckoutProcessReadyToFinish requires. A failed status shows the server
                    // message, and a null body shows a fixed error resource.
                    if (response != null && response.isResponseStatusSuccess()) {
                        selectedPaymentMethod = paymentId;
                        view.setPaymentMethodSuccess();
                    } else if (response != null && !response.isResponseStatusSuccess()) {
                        view.showError(response.getMessageText());
                    } else if (response == null) {
                        view.showError(R.string.checkout_set_payment_error);
                    }
                }
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }
    
    @Override
    public void sendGuestContact(String email, String firstName, String lastName) {
        
        // Sends the guest's email and name. Progress is hidden in the branches below, and a server
        // rejection is shown as an email validation error carrying the server's message.
        Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().postGuestContact(email, firstName, lastName);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response, Response httpResponse) {
                if (response != null) {
                    
                    if (response.isResponseStatusSuccess()) {
                        // Contact info POST successfully sent

                        // The billing address from the cart summary is sent again before continuing
                        if (cartSummary.getBillingAddress() != null) {
                            // When the cart summary holds a billing address, it is saved again
                            // first, and reSendCartSummaryBillingAddress then continues from the
                            // contact data.
                            reSendCartSummaryBillingAddress();
                        } else {
                            // We can continue only if contact info was successfully sent
                            if (getView() != null) {
                                getView().hideProgress();
                                getView().continueFromContactData();
                            }
                        }
                        
                    } else {
                        if (getView() != null) {
                            getView().hideProgress();
                            getView().onGuestEmailValidationError(response.getMessageText());
                        }
                    }
                } else {
                    if (getView() != null) {
                        getView().hideProgress();
                    }
                    // A null body is reported through the generic connection error path after
                    // progress is hidden.
                    handleAPIError(new Error(""));
                }
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }
    
    /**
     * The cart summary's billing address must be non-null, as sendGuestContact checks. If the view
     * has detached or the body is null, the result is dropped without any view update.
     */
    public void reSendCartSummaryBillingAddress() {
        AddressItem billingAddress = cartSummary.getBillingAddress();
        Call<SaveAddressResponse> call = new AddressRequestCreator(billingAddress).createSaveBillingAddressRequest();
        
        new ApiCallTaskManager<>(call, new ApiTaskCallback<SaveAddressResponse>() {
            @Override
            public void onSuccess(SaveAddressResponse response, Response httpResponse) {
                if (getView() != null && response != null) {
                    
                    getView().hideProgress();
                    if (response.isSuccess()) {
                        getView().continueFromContactData();
                    } else {
                        // An unsuccessful save is turned into an exception carrying the server's
                        // error message and shown as a connection error.
                        handleAPIError(new Exception(response.getErrorMessage()));
                    }
                }
                
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }

    @Override
    public void startRegistrationAndLoginProcess(String firstName, String lastName, String emailAddress, String password,
        boolean subscriptionAccepted, String deviceIdentifier, String phoneNumber, boolean TermsAndConditionAccepted) {
        // Entry point of the chain register → logout → login → user data. Each step calls the next
        // only on success.
        register(firstName, lastName, emailAddress, password, subscriptionAccepted, deviceIdentifier, phoneNumber, TermsAndConditionAccepted);
    }

    private void register(
            final String firstName,
            final String lastName,
            final String emailAddress,
            final String password,
            final boolean subscriptionAccepted,
            final String deviceIdentifier,
            final String phoneNumber,
            boolean TermsAndConditionAccepted
    ) {

        // The same password fills two arguments and subscriptionAccepted fills two flags. The
        // boolean inputs are sent as 1 or 0, and one argument is fixed to 1.
        Call<LoginResponse> call = ApiManager.getInstance().getUserApi().register(
            firstName,
            lastName,
            emailAddress,
            password,
            password,
            1,
            subscriptionAccepted ? 1 : 0,
            subscriptionAccepted ? 1 : 0,
            phoneNumber,
            TermsAndConditionAccepted ? 1 : 0
        );

        new ApiCallTaskManager<>(call, new ApiTaskCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse result, Response httpResponse) {

                if (result != null) {

                    // A successful registration continues the chain. A registration the server
                    // rejects does not show an error, it tells the view to carry on through
                    // onRegistrationAndLoginFailButContinue.
                    if (result.isSuccess()) {

                        onRegistrationResponse(result, emailAddress, password, deviceIdentifier);

                    } else {

                        onRegistrationAndLoginFailButContinue();
                    }
                } else {
                    // A null body is reported with the default registration message, which is an
                    // empty string when no view is attached.
                    handleRegistrationAndLoginAPIError(new Exception(getDefaultRegistrationAndLoginAPIError()));
                }
            }

            @Override
            public void onError(Throwable t) {
                handleRegistrationAndLoginAPIError(t);
            }
        });
    }

    private String getDefaultRegistrationAndLoginAPIError() {
        // Reading the string needs the view's context, so an empty message is used while no view
        // is attached.
        return getView() != null ? getView().getContext().getString(R.string.checkout_registration_and_purchase_error) : "";
    }

    /**
     * Every failure in the registration chain ends here. It clears the stored user info and the
     * default shipping address, then shows the throwable's message.
     */
    private void handleRegistrationAndLoginAPIError(Throwable t) {

        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        Timber.e(new IOException(t), "Request failed");

        PrefManager.getInstance().setUserInfo(null);
        DefaultShippingAddress.clear();

        Contract.View view = getView();
        if (view != null) {
            view.hideProgress();
            view.showError(t.getMessage());
        }
    }

    private void onRegistrationResponse(LoginResponse loginResponse, String emailAddress, String password, String deviceIdentifier) {

        // Keeps the id from registration so it is available even before the login response
        // replaces it.
        registratedUserIdentfier = loginResponse.getMessage().getUserId();
        logout(emailAddress, password, deviceIdentifier);
    }

    private void logout(
        final String emailAddress,
        final String password,
        final String deviceIdentifier
    ) {

        // Successful logout leads to the login step. A failed status turns the server message into
        // a chain failure.
        Call<BasicResponse> call = ApiManager.getInstance().getUserApi().logout();

        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {

            @Override
            public void onSuccess(BasicResponse result, Response httpResponse) {

                if (result != null) {

                    if (result.isResponseStatusSuccess()) {

                        onLogoutResponse(result, emailAddress, password, deviceIdentifier);

                    } else {
                        handleRegistrationAndLoginAPIError(new Exception(result.getMessageText()));
                    }
                } else {
                    handleRegistrationAndLoginAPIError(new Exception(getDefaultRegistrationAndLoginAPIError()));
                }
            }

            @Override
            public void onError(Throwable t) {

                handleRegistrationAndLoginAPIError(t);
            }
        });
    }

    private void onLogoutResponse(BasicResponse logoutResponse, final String emailAddress, final String password, final String deviceIdentifier) {

        // Perform login
        DefaultShippingAddress.clear();

        // UserDetector resolves a device id asynchronously. Only on success does the chain move on
        // to login, and a failure ends it with an empty message.
        UserDetector userDetector = new UserDetector();
        userDetector.start(App.getAppContext(), new UserDetector.UserDetectorListener() {

            @Override
            public void onSuccess(String deviceId) {
                // The last argument is the negation of MobileServiceUtil.isGMSAvailable, and login
                // sends it as 1 or 0.
                login(emailAddress, password, deviceIdentifier, deviceId, !MobileServiceUtil.isGMSAvailable(App.getAppContext()));
            }

            @Override
            public void onFail() {
                handleRegistrationAndLoginAPIError(new Exception(""));
            }
        });
    }

    public void login(final String emailAddress, final String password, final String deviceIdentifier, String deviceId, boolean ahrEligible) {

        // Sends the credentials, both device identifiers and the eligibility flag as 1 or 0. An
        // unsuccessful login becomes a chain failure carrying the server's error message.
        Call<LoginResponse> call = ApiManager.getInstance().getUserApi().login(emailAddress, password, deviceIdentifier, deviceId, ahrEligible ? 1 : 0);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<LoginResponse>() {

            @Override
            public void onSuccess(LoginResponse result, Response httpResponse) {

                if (result != null) {

                    if (result.isSuccess()) {

                        onLoginResponse(result);

                    } else {
                        handleRegistrationAndLoginAPIError(new Exception(result.getErrorMessage()));
                    }
                } else {
                    handleRegistrationAndLoginAPIError(new Exception(getDefaultRegistrationAndLoginAPIError()));
                }
            }

            @Override
            public void onError(Throwable t) {
                handleRegistrationAndLoginAPIError(t);
            }
        });
    }

    private void onLoginResponse(LoginResponse loginResponse) {

        // Login completion runs in this order: guest address upload is started, guest storage and
        // the default address are cleared, tokens and their lifetimes are stored, the user id is
        // replaced, the default shipping address is downloaded, user data is requested and the
        // adult content acceptance cache is dropped.
        new GuestAddressUploader().start();

        GuestAddressStorage.getInstance().clear();

        DefaultShippingAddress.clear();

        LoginMessageResponse messageResponse = loginResponse.getMessage();

        FirebaseCrashlytics.getInstance().log("Login successful, storing token data");
        // Tokens are stored before getUserData below, so that request is made with the new
        // session.
        TokenManager.getInstance().storeTokens(messageResponse.getAccessToken(), messageResponse.getRefreshToken());

        TokenManager.getInstance().storeTokenLifetimes(messageResponse.getAccessTokenLifetimeSeconds(), messageResponse.getRefreshTokenLifetimeSeconds());

        registratedUserIdentfier = messageResponse.getUserId();

        DefaultShippingAddress.downloadAndStore(null);

        getUserData();

        AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();
    }

    private void getUserData() {

        Call<UserResponse> call = ApiManager.getInstance().getUserApi().getUserData();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<UserResponse>() {

            @Override
            public void onSuccess(UserResponse result, Response httpResponse) {

                if (result != null) {

                    // A response without a user object counts as a failure of the chain, with the
                    // response's message text.
                    if (result.getUser() != null) {
                        onUserDataResponse(result);

                    } else {
                        handleRegistrationAndLoginAPIError(new Exception(result.getMessageText()));
                    }
                } else {
                    handleRegistrationAndLoginAPIError(new Exception(getDefaultRegistrationAndLoginAPIError()));
                }
            }

            @Override
            public void onError(Throwable t) {
                handleRegistrationAndLoginAPIError(t);
            }
        });
    }

    private void onUserDataResponse(UserResponse userResponse) {

        User user = userResponse.getUser();
        // The downloaded user is stored in PrefManager before the view is told that registration
        // and login succeeded.
        PrefManager.getInstance().setUserInfo(user);

        onRegistrationAndLoginSuccess();
    }

    private void onRegistrationAndLoginFailButContinue() {

        if (getView() != null) {
            getView().onRegistrationAndLoginFailButContinue();
        }
    }

    private void onRegistrationAndLoginSuccess() {

        if (getView() != null) {
            // Hands over the id from the login response, or from registration if login did not
            // replace it, with null as the second argument.
            getView().onRegistrationAndLoginLoginSuccess(registratedUserIdentfier, null);
        }
    }
    
    @Override
    public void resendCourierNote() {
        // Confirms the shipping step. For home delivery the chosen sub-option is saved again
        // together with the courier note. Other main options continue without any request.
        getView().showProgress();
        if (shippingState.getSelectedMainOption() == ShippingState.OPTION_HOME_DELIVERY) {
            
            String courierNote = shippingState.getCourierMessage();
            Call<BasicResponse> call = null;
            
            // Home delivery option: 0 = home delivery, 1 = express, 2 = timeframe, 3 = Rossmann courier
            switch (shippingState.getSelectedHomeDeliveryOption()) {
                case ShippingState.OPTION_HOME_NORMAL_DELIVERY:
                    // The note is sent only when non-empty. Otherwise the overload without a note
                    // is used, and the same applies in every case below.
                    if (courierNote != null && courierNote.length() > 0) {
                        call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(
                            "1",
                            courierNote);
                    } else {
                        call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(
                            "1");
                    }
                    break;
                
                case ShippingState.OPTION_HOME_EXPRESS_DELIVERY:
                    if (courierNote != null && courierNote.length() > 0) {
                        call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(
                            "5",
                            courierNote);
                    } else {
                        call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(
                            "5");
                    }
                    
                    break;
                
                // The timeframe case needs a selected timeframe. Its size picks the method id
                // through Method.getMethodIdFromTimeframe, and its string is sent along.
                case ShippingState.OPTION_HOME_TIMEFRAME_DELIVERY:
                    if (courierNote != null && courierNote.length() > 0) {
                        call = ApiManager.getInstance().getCheckoutApi().saveTimeframe(
                            Method.getMethodIdFromTimeframe(getSelectedTimeframe().getSize()),
                            getSelectedTimeframe().getString(),
                            courierNote);
                    } else {
                        call = ApiManager.getInstance().getCheckoutApi().saveTimeframe(
                            Method.getMethodIdFromTimeframe(getSelectedTimeframe().getSize()),
                            getSelectedTimeframe().getString());
                    }
                    break;
                
                case ShippingState.OPTION_HOME_ROSSMANN_COURIER:
                    if (courierNote != null && courierNote.length() > 0) {
                        // For the courier option the selected courier timeframe's id is sent as
                        // the shipping method id, so a timeframe must have been chosen.
                        call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(
                            getSelectedRossmannCourierTimeFrame().getId(),
                            courierNote);
                    } else {
                        call = ApiManager.getInstance().getCheckoutApi().setShippingMethod(
                            getSelectedRossmannCourierTimeFrame().getId());
                    }
                    break;
            }
            
            // A sub-option not covered by the switch, such as -1, leaves call null and no request
            // is made.
            if (call != null) {
                new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
                    @Override
                    public void onSuccess(BasicResponse response, Response httpResponse) {
                        if (response == null) {
                            handleAPIError(new RuntimeException("null response"));
                        } else if (getView() != null) {
                            getView().hideProgress();
                            if (response.isResponseStatusSuccess()) {
                                // After a successful save the view leaves the shipping step, and
                                // only the totals are reloaded, because the price may depend on
                                // the chosen method.
                                getView().continueFromShipping();
                                updateTotalsFromAPI();
                            } else {
                                getView().showError(response.getMessageText());
                            }
                        }
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        handleAPIError(t);
                    }
                });
            }
        } else {
            // Non-home delivery needs no extra request, so the step finishes right away.
            if (getView() != null) {
                getView().hideProgress();
                getView().continueFromShipping();
            }
        }
    }
    //endregion

    @Override
    public void onAddressesRemoved(ArrayList<String> addressIdentifiers) {

        // Removes every entry matching each identifier. The iterator's remove is used because
        // removing through the list inside a for-each loop would throw
        // ConcurrentModificationException. Example: ids [b] on [a, b, c] leave [a, c].
        for (String addressIdentifier : addressIdentifiers) {
            Iterator<AddressItem> iterator = addressList.iterator();
            while (iterator.hasNext()) {
                final AddressItem addressItem = iterator.next();

                if (addressIdentifier.equals(addressItem.getEntityId())) {

                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void selectExpressDelivery() {
    }

    /**
     * The shipping choice just saved changes the totals. Only they are reloaded, so the finished
     * shipping step keeps its state.
     */
    private void updateTotalsFromAPI() {
        // Failures here are only logged, so the view keeps its previous totals and gets no error.
        Call<CartSummaryResponse> callSummary = ApiManager.getInstance().getCheckoutApi().getCartSummary();
        new ApiCallTaskManager<>(callSummary, new ApiTaskCallback<CartSummaryResponse>() {
            @Override
            public void onSuccess(CartSummaryResponse response, Response httpResponse) {
                if (response != null && response.getSummary() != null) {
                    // Replaces the cached summary without touching the address or shipping
                    // selections that setAddressesFromCartSummary would set.
                    cartSummary = response.getSummary();
                    if (getView() != null) {
                        getView().setTotals(cartSummary.getTotals().get(0));
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t, "Failed to reload the totals");
            }
        });
    }

    //region SHOW CART SUMMARY
    @Override
    public void setCartSummaryParameter(CartSummary summary) {
        // Used once by the next updateCartSummaryFromAPI, which clears it, so later refreshes come
        // from the network.
        this.cartSummaryParameter = summary;
    }
    
    @Override
    public CartSummary getCartSummary() {
        return cartSummary;
    }
    
    @Override
    public void updateFromAPI() {
        
        // Starts two independent loads: the summary chain, which ends in shipping, payment and
        // card updates, and the address list, which is filled from the API or cache for logged-in
        // users and from GuestAddressStorage for guests.
        if (getView() != null) {
            getView().showProgress();
        }
        
        updateCartSummaryFromAPI();
        
        if (TokenManager.getInstance().isLoggedIn()) {
            updateAddressListFromAPI();
        } else {
            onAddressListUpdate(GuestAddressStorage.getInstance().getAddressItems());
        }
    }
    
    private void updateCartSummaryFromAPI() {
        // The supplied summary is used in place of a request and cleared immediately, so it takes
        // effect only once.
        if (cartSummaryParameter != null) {
            onCartSummaryUpdate(cartSummaryParameter);
            cartSummaryParameter = null;
        } else {
            Call<CartSummaryResponse> callSummary = ApiManager.getInstance().getCheckoutApi().getCartSummary();
            new ApiCallTaskManager<>(callSummary, new ApiTaskCallback<CartSummaryResponse>() {
                @Override
                public void onSuccess(CartSummaryResponse response, Response httpResponse) {
                    if (response != null && response.getSummary() != null) {
                        onCartSummaryUpdate(response.getSummary());
                    } else {
                        handleAPIError(new RuntimeException("null response"));
                    }
                }
                
                @Override
                public void onError(Throwable t) {
                    handleAPIError(t);
                }
            });
        }
    }
    
    private void handleAPIError(Throwable t) {
        // The shared error path for the checkout calls. It logs the network state for Crashlytics,
        // logs the wrapped error, hides progress and shows a generic connection error.
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        Timber.e(new IOException(t), "Request failed");
        
        Contract.View view = getView();
        if (view != null) {
            view.hideProgress();
            view.showConnectionError();
        }
    }
    
    private void onCartSummaryUpdate(CartSummary data) {
        // The summary is stored before the addresses are applied, because
        // setAddressesFromCartSummary reads the field. The shipping methods request then continues
        // the chain.
        cartSummary = data;
        
        setAddressesFromCartSummary();
        
        updateShippingMethodsAndTimeFramesFromAPI();
    }
    
    private void setAddressesFromCartSummary() {
        
        Contract.View view = getView();
        
        // The summary's shipping address takes precedence over its default shipping address, as
        // getAvailableShippingAddressFromCartSummary shows.
        if (hasShippingAddressInCartSummary()) {
            shippingState.setShippingAddress(getAvailableShippingAddressFromCartSummary().getEntityId());
            if (view != null) {
                view.setShippingAddress(getAvailableShippingAddressFromCartSummary());
            }
        }
        
        // Copies the summary's billing id into the selection but does not set
        // isBillingAddressSelected.
        if (cartSummary.getBillingAddress() != null) {
            
            selectedBillingAddress = cartSummary.getBillingAddress().getEntityId();
            if (view != null) {
                view.setBillingAddress(cartSummary.getBillingAddress());
            }
        }
    }
    
    private boolean hasShippingAddressInCartSummary() {
        
        // True when either the cart's shipping address or its default shipping address is present.
        return cartSummary.getShippingAddress() != null || cartSummary.getDefaultShippingAddress() != null;
    }
    
    private AddressItem getAvailableShippingAddressFromCartSummary() {
        // Prefers the cart's current shipping address and otherwise returns the default, which may
        // be null when neither is set.
        if (cartSummary.getShippingAddress() != null) {
            return cartSummary.getShippingAddress();
        }
        
        return cartSummary.getDefaultShippingAddress();
    }
    
    public void updateShippingMethodsAndTimeFramesFromAPI() {
        
        // A null body and a network failure both end the load chain in handleAPIError, so payment
        // methods and tokens are not requested then.
        Call<ShippingMethodResponse> callMethods = ApiManager.getInstance().getCheckoutApi().getShippingMethods();
        new ApiCallTaskManager<>(callMethods, new ApiTaskCallback<ShippingMethodResponse>() {
            @Override
            public void onSuccess(ShippingMethodResponse response, Response httpResponse) {
                if (response != null) {
                    onShippingMethodsAndTimeFramesUpdate(response);
                } else {
                    handleAPIError(new RuntimeException("null response"));
                }
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }
    
    private void onShippingMethodsAndTimeFramesUpdate(ShippingMethodResponse data) {
        
        // The three lists are stored before anything reads them. getShippingPrice and
        // getTimeframePrices below depend on shippingMethods.
        shippingMethods = data.getShippingMethods();
        rossmannCourierTimeFrames = data.getRossmannCourierTimeframes();
        timeframes = data.getTimeframes();
        
        DeliveryTypeUpdaterTask deliveryTypeUpdaterTask = new DeliveryTypeUpdaterTask();
        deliveryTypeUpdaterTask.execute(shippingMethods);

        // Free only when method "1" exists and costs 0. A missing method gives -1, which counts as
        // not free.
        isNormalHomeDeliveryFree = (getShippingPrice("1") == 0);
        
        Contract.View view = getView();
        if (view != null) {
            // Progress is hidden here, before the payment method and card token requests start.
            view.hideProgress();
            
            view.setShippingMethods(shippingMethods);
            // Passes the cheapest price among the timeframe methods, or Integer.MAX_VALUE when
            // none of them is offered.
            view.updateDeliveryPointPrice(getLowestTimeFramePrice(), isNormalHomeDeliveryFree);
            view.setTotals(cartSummary.getTotals().get(0));
            view.updateMPLTimeFrameVisibility(data.isTimeframeAvailable(), getLowestTimeFramePrice(),
                isNormalHomeDeliveryFree);
            view.updateRossmannCourierVisibility(data.isRossmannCourierAvailable(), false);
            view.presetShippingMethod(cartSummary);
        }
        
        // The payment method and card token requests then run independently of each other.
        updatePaymentMethodsFromAPI();
        updateSimplePayTokensFromAPI();
    }
    
    //method to find minimum timeframe price
    private int getLowestTimeFramePrice() {
        // Starts at Integer.MAX_VALUE, so the result stays at that value when getTimeframePrices
        // is empty. Example: {2: 990, 4: 1490} gives 990.
        int lowestPrice = Integer.MAX_VALUE;
        for (Integer timeFramePrice : getTimeframePrices().values()) {
            if (timeFramePrice != null) {
                if (timeFramePrice < lowestPrice) {
                    lowestPrice = timeFramePrice;
                }
            }
        }
        return lowestPrice;
    }
    
    @Override
    public void updatePaymentMethodsFromAPI() {
        
        // A null body and a network failure go through the generic connection error.
        Call<PaymentMethodsResponse> call = ApiManager.getInstance().getCheckoutApi().getPaymentMethodList();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<PaymentMethodsResponse>() {
            @Override
            public void onSuccess(PaymentMethodsResponse response, Response httpResponse) {
                if (response != null) {
                    onPaymentMethodsUpdate(response.getPaymentMethodList());
                } else {
                    handleAPIError(new RuntimeException("null response"));
                }
            }
            
            @Override
            public void onError(Throwable t) {
                handleAPIError(t);
            }
        });
    }

    private void onPaymentMethodsUpdate(List<PaymentMethodItem> data) {
        Contract.View view = getView();
        if (view != null) {
            // The list is passed to the view as received. Nothing here stores it.
            view.setPaymentMethods(data);
        }
    }

    public void updateAddressListFromAPI() {
        // A non-empty cache is reused without a request, so local edits from insertOrUpdateAddress
        // survive a reload.
        if (addressList != null && !addressList.isEmpty()) {
            onAddressListUpdate(addressList);
        } else {
            Call<AddressResponse> callAddresses = ApiManager.getInstance().getUserApi().getAddress();
            new ApiCallTaskManager<>(callAddresses, new ApiTaskCallback<AddressResponse>() {
                @Override
                public void onSuccess(AddressResponse response, Response httpResponse) {
                    if (response != null) {
                        onAddressListUpdate(response.getAddresses());
                    } else {
                        handleAPIError(new RuntimeException("null response"));
                    }
                }
                
                @Override
                public void onError(Throwable t) {
                    handleAPIError(t);
                }
            });
        }
    }
    
    private void onAddressListUpdate(List<AddressItem> data) {
        // Only replaces the cache reference. The view is not notified of the new address list.
        addressList = data;
    }
    
    public void updateSimplePayTokensFromAPI() {
        // Same caching rule as addresses: tokens are downloaded only while the list is empty or
        // null.
        if (cardTokenList != null && !cardTokenList.isEmpty()) {
            onSimplePayTokensUpdate(cardTokenList);
        } else {
            Call<OtpSimpleTokensResponse> callTokens = ApiManager.getInstance().getCheckoutApi().getOtpSimpleTokens();
            new ApiCallTaskManager<>(callTokens, new ApiTaskCallback<OtpSimpleTokensResponse>() {
                @Override
                public void onSuccess(OtpSimpleTokensResponse response, Response httpResponse) {
                    if (response != null) {
                        onSimplePayTokensUpdate(response.getTokens());
                    } else {
                        handleAPIError(new RuntimeException("null response"));
                    }
                }
                
                @Override
                public void onError(Throwable t) {
                    handleAPIError(t);
                }
            });
        }
    }
    
    private void onSimplePayTokensUpdate(List<OtpSimpleTokenItem> data) {
        
        // An empty list tells the view there is no card. Otherwise the default card, or the last
        // one if none is marked default, is selected, but only if it is enabled. Example: three
        // tokens, none default, last one disabled, so no card is selected and selectedCardPosition
        // keeps its value.
        cardTokenList = data;
        Contract.View view = getView();
        if (view != null) {
            if (cardTokenList.isEmpty()) {
                view.setHasCard(false);
            } else {
                view.setHasCard(true);
                
                int defaultIndex = getDefaultCardIndex();
                if (cardTokenList.get(defaultIndex).isEnabled()) {
                    setSelectedCardPosition(defaultIndex);
                    view.selectSimplePayCard(cardTokenList.get(defaultIndex));
                }
            }
        }
    }
    
    private int getDefaultCardIndex() {
        // Returns the index of the first token marked default, or the last index when none is. The
        // list must be non-empty, or the result would be -1.
        int size = cardTokenList.size();
        for (int i = 0; i < size; i++) {
            if (cardTokenList.get(i).isDefault()) {
                return i;
            }
        }
        
        return cardTokenList.size() - 1;
    }
    
    @Override
    public void setSelectedCardPosition(int position) {
        // Stored without a range check. startSimplePayment ignores a position that is neither -1
        // nor a valid index.
        selectedCardPosition = position;
    }
    //endregion
}

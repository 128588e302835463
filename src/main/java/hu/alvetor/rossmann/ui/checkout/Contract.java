package hu.alvetor.rossmann.ui.checkout;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.Totals;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.PaymentMethodItem;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.Method;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MVP contract of the checkout wizard (login gate, contact data, shipping, billing, payment and
 * order). CheckoutActivity implements View; Presenter keeps the checkout state and talks to the
 * API.
 */
public interface Contract {

    interface View extends MvpView {

        Context getContext();

        void showProgress();

        void hideProgress();

        void showError(String errorMessage);

        void showError(@StringRes int messageResId);

        /**
         * Shown until dismissed; the message may contain HTML.
         */
        void showContactRossmannError(@StringRes int messageResId);

        void showConnectionError();

        /**
         * Selects the shipping option that the cart summary already carries.
         */
        void presetShippingMethod(CartSummary cartSummary);

        void setShippingMethods(List<Method> methods);

        void hideShippingMethods();

        /**
         * Null shows the "add new address" state.
         */
        void setShippingAddress(@Nullable AddressItem shippingAddress);

        /**
         * Null shows the "add new address" state and keeps billing from being continued.
         */
        void setBillingAddress(@Nullable AddressItem billingAddress);

        void setPaymentMethods(@NonNull List<PaymentMethodItem> paymentMethods);

        void setPaymentMethodSuccess();

        void setTotals(Totals totals);

        void updateNormalShippingPrice(int price, boolean isFree, boolean isMPL);

        void updateDeliveryPointPrice(Integer price, boolean isMPL);

        void updateMPLTimeFrameVisibility(boolean isVisible, int price, boolean isMPL);

        /**
         * With clearData the courier note is emptied and its length limit reset.
         */
        void updateRossmannCourierVisibility(boolean isVisible, boolean clearData);

        void showExpress(boolean isMPL, Integer price, boolean isFree);

        void updateShippingNextButton(boolean isValid);

        void updateDeliveryPointLayout(DeliveryPoint deliveryPoint, boolean isFree);

        void updateHomeDeliveryLayout(boolean isChecked, boolean isFree);

        /**
         * The server rejected the guest contact data; the message belongs to the e-mail field.
         */
        void onGuestEmailValidationError(String validationError);

        void continueFromContactData();

        void continueFromShipping();

        void onRegistrationAndLoginFailButContinue();

        void onRegistrationAndLoginLoginSuccess(String userId, VipLevel vipLevel);

        void disableCheckoutButtons();

        void enableCheckoutButtons();

        void setHasCard(boolean hasCard);

        void selectSimplePayCard(OtpSimpleTokenItem item);

        /**
         * Opens the stored card list with the given position checked (-1: new card).
         */
        void startCardSelection(int selectedItem);

        /**
         * Opens the card payment page at the given redirect URL.
         */
        void simplePaymentSuccess(String simplePaymentUrl);

        void orderSuccess(String orderId);

        void logOrderSuccess(String orderId,
                             @Nullable Double grandTotal,
                             @Nullable Double tax,
                             @Nullable Double shipping);
    }

    interface Presenter extends MvpPresenter<View> {

        /**
         * Reloads the cart summary, the addresses and, after them, shipping methods, payment
         * methods and stored cards.
         */
        void updateFromAPI();

        void updatePaymentMethodsFromAPI();

        /**
         * A summary given here is used once by the next updateFromAPI instead of a network call.
         */
        void setCartSummaryParameter(CartSummary summary);

        CartSummary getCartSummary();

        Totals getTempTotals();

        List<AddressItem> getAddresses();

        void onAddressesRemoved(ArrayList<String> addressIdentifiers);

        String getSelectedShippingAddress();

        String getSelectedBillingAddress();

        @Nullable
        AddressItem getSelectedShippingAddressItem();

        @Nullable
        AddressItem getSelectedBillingAddressItem();

        void onShippingAddressSelected(AddressItem address);

        void onShippingAddressSelected(String shippingAddressId);

        void onBillingAddressSelected(AddressItem address);

        void onBillingAddressSelected(String billingAddressId);

        void sendGuestContact(String email, String firstName, String lastName);

        void sendShippingMethod(String shippingMethodId);

        boolean isHomeDelivery();

        boolean isNormalHomeDeliveryFree();

        void onHomeDeliverySelected(boolean initialSelection);

        void selectExpressDelivery();

        void selectTimeframeDelivery();

        void selectRossmannCourier();

        void onTimeFrameSelected(ShippingTime selectedTimeFrame);

        void onRossmannCourierTimeFrameSelected(RossmannShippingTime selectedTimeFrame);

        void onDeliveryPointSelected(DeliveryPoint selectedDeliveryPoint);

        void clearTimeFrames();

        ArrayList<ShippingTime> getTimeframes();

        /**
         * Time frame length in hours mapped to its price.
         */
        Map<Integer, Integer> getTimeframePrices();

        ShippingTime getSelectedTimeframe();

        ArrayList<RossmannShippingTime> getRossmannCourierTimeFrames();

        RossmannShippingTime getSelectedRossmannCourierTimeFrame();

        DeliveryPoint getDeliveryPoint();

        void setCourierMessage(String courierMessage);

        /**
         * Sends the courier note with the chosen shipping method, then continues from shipping.
         */
        void resendCourierNote();

        void setShippingDone();

        void setBillingDone();

        void setPaymentDone();

        boolean isCheckoutProcessReadyToFinish();

        List<OtpSimpleTokenItem> getCardTokens();

        void setCardTokens(List<OtpSimpleTokenItem> cardTokenList);

        void setSelectedCardPosition(int position);

        void startCardSelection();

        void saveOrder();

        void startSimplePayment();

        void startSimplePaymentWithRegister();

        void startRegistrationAndLoginProcess(String firstName, String lastName, String emailAddress, String password,
                                              boolean subscriptionAccepted, String deviceIdentifier, String phoneNumber,
                                              boolean TermsAndConditionAccepted);
    }
}

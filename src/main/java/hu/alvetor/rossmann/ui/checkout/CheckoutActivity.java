/*
 * Runs a checkout screen made of steps: login gate or guest contact data, then shipping, billing,
 * payment and the order itself. Each step has a layout helper that the activity moves between
 * active, inactive and done states. A presenter holds the selections and talks to the API, and it
 * reports back through the view contract methods in this class. Pickers for address, delivery
 * point, time frame, stored card, card payment and login are started for a result.
 * onActivityResult hands their answers to the presenter and usually asks for a fresh API update.
 * The cart summary must reach the presenter from the launching intent before the first update.
 */
package hu.alvetor.rossmann.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bl.userdetection.UserDetector;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.bo.response.cart.Price;
import hu.alvetor.rossmann.bo.response.cart.Totals;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.checkout.PaymentMethodItem;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.Method;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.ui.BaseActivity;
import hu.alvetor.rossmann.ui.addresslist.checkout.CheckoutAddressActivity;
import hu.alvetor.rossmann.ui.cart.CartActivity;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.DeliveryPointActivity;
import hu.alvetor.rossmann.ui.checkout.simplepay.SimplePayActivity;
import hu.alvetor.rossmann.ui.checkout.simplepay.savedcards.SimplePayStoredCardsActivity;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.ui.successfulpurchase.SuccesfulPurchaseActivity;
import hu.alvetor.rossmann.ui.timeframe.TimeFrameActivity;
import hu.alvetor.rossmann.ui.view.CartMismatchDialog;
import hu.alvetor.rossmann.ui.view.SnackBar;
import hu.alvetor.rossmann.util.AddressUtil;
import hu.alvetor.rossmann.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Serves as the view for the presenter and as the listener that step layouts call when the user
 * asks to edit an earlier step.
 */
public class CheckoutActivity extends BaseActivity<Contract.View, Contract.Presenter> implements Contract.View, ICheckoutItemListener {
    /**
     * Key of the string extra that holds the cart summary as Gson JSON; getIntent writes it and
     * onCreate parses it back.
     */
    private static final String EXTRA_CART_SUMMARY = "EXTRA_CART_SUMMARY";
    /**
     * Request codes for startActivityForResult. The address picker uses listing-type values as its
     * request codes, and onActivityResult tests those before this switch, so a code equal to a
     * listing-type value would run both branches.
     */
    private static final int REQUEST_TIMEFRAME = 303;
    private static final int REQUEST_DELIVERY_POINT = 314;
    private static final int REQUEST_ROSSMANN_COURIER_TIME_FRAME = 529;
    /**
     * The card payment result carries either an order id on success or an error message on cancel.
     */
    private static final int REQUEST_SIMPLE_PAY = 313;
    /**
     * The login result carries a fresh cart summary for the logged-in user.
     */
    private static final int REQUEST_CHECKOUT_LOGIN = 377;
    /**
     * The stored-card result always returns the whole card list, plus the chosen position when it
     * succeeds.
     */
    private static final int REQUEST_SIMPLE_CARD_SELECT = 282;

    @BindView(R.id.checkout_scrollview)
    ScrollView scrollView;
    /**
     * The bound root view is shown or hidden here, while the LoginGateLayout wrapper built in
     * onCreate handles its step state.
     */
    @BindView(R.id.checkout_login_gate)
    View loginGateLayoutView;
    private LoginGateLayout loginGateLayout;
    @BindView(R.id.checkout_contact_data)
    View contactDataLayoutView;
    private ContactDataLayout contactDataLayout;
    private ShippingLayout shippingLayout;
    private BillingLayout billingLayout;
    private PaymentLayout paymentLayout;
    private OrderLayout orderLayout;
    @BindView(R.id.checkout_registration)
    View registrationLayoutView;
    private RegistrationLayout registrationLayout;

    /**
     * Starts hidden and disabled; updateShippingNextButton enables it once the presenter reports a
     * valid shipping choice.
     */
    @BindView(R.id.checkout_shipping_next_button)
    TextView shippingNextButtonTV;
    /**
     * Shown and disabled at start; its click handler captureClicks is empty, so taps on it do
     * nothing.
     */
    @BindView(R.id.checkout_shipping_next_button_fake)
    TextView fakeShippingNextButtonTV;
    @BindView(R.id.checkout_billing_next_button)
    TextView billingNextButtonTV;
    @BindView(R.id.checkout_payment_next_button)
    TextView paymentNextButtonTV;
    @BindView(R.id.checkout_order_button)
    TextView orderButtonTV;
    @BindView(R.id.checkout_footer_small_container)
    ViewGroup footerContainer;
    @BindView(R.id.checkout_products)
    TextView footerNumProducts;
    @BindView(R.id.checkout_total)
    TextView footerTotalPrice;
    @BindView(R.id.snackbar_container)
    ViewGroup snackbarContainer;

    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Lets the scroll listener start a new footer animation only after the last one has ended;
     * onAnimationEnd sets it back to true.
     */
    private boolean isFooterAnimationFinished = true;
    /**
     * Set while guest user detection runs. onResume hides the progress overlay if it is still set,
     * and the detector's success callback clears it first so the overlay stays up while
     * registration goes on.
     */
    boolean hideProgressAfterUserVerification = false;
    /**
     * Time in milliseconds of the last order tap that was let through; zero lets the first tap
     * pass.
     */
    private long lastOrderTimestamp = 0;
    /**
     * Courier note length used when the courier time-frame button is shown with cleared data; the
     * limited length applies to the other home-delivery modes.
     */
    public static final int COURIER_NOTE_DEFAULT_LENGTH = 180;
    public static final int COURIER_NOTE_LIMITED_LENGTH = 35;

    /**
     * Serializes the summary with Gson into a string extra. onCreate parses it back with a new
     * Gson instance, so only fields Gson can round-trip reach the presenter.
     */
    public static Intent getIntent(final Context context, @NonNull final CartSummary cartSummary) {
        Intent intent = new Intent(context, CheckoutActivity.class);

        Gson gson = new Gson();
        intent.putExtra(EXTRA_CART_SUMMARY, gson.toJson(cartSummary));

        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each step helper built in onCreate is released after the base class, then the view
        // bindings are dropped.
        loginGateLayout.onDestroy();
        contactDataLayout.onDestroy();
        orderLayout.onDestroy();
        paymentLayout.onDestroy();
        billingLayout.onDestroy();
        shippingLayout.onDestroy();
        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenNameForAnalytics("Checkout");
        setContentView(R.layout.activity_checkout);
        // Must run after setContentView so the bound fields exist before the layout helpers below
        // use them.
        unbinder = ButterKnife.bind(this);

        final Contract.Presenter presenter = getPresenter();

        // The login gate starts active and the other steps start inactive;
        // setupViewsForUserAndGuest at the end of onCreate may skip straight to shipping.
        loginGateLayout = new LoginGateLayout(this);
        loginGateLayout.setActiveStatus();

        contactDataLayout = new ContactDataLayout(this, presenter);
        contactDataLayout.setCheckoutItemListener(this);
        contactDataLayout.setInactiveStatus();

        shippingLayout = new ShippingLayout(this, presenter);
        shippingLayout.setCheckoutItemListener(this);
        shippingLayout.setInactiveStatus();
        // Opens the address picker with the shipping listing type; its value is also the request
        // code, which ListingType.fromInt maps back in onActivityResult.
        shippingLayout.setAddressListener(() ->
            startActivityForResult(CheckoutAddressActivity.getIntent(CheckoutActivity.this,
                            getPresenter().getAddresses(),
                            getPresenter().getSelectedShippingAddress(),
                            hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.SHIPPING),
                    hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.SHIPPING.getValue()));

        billingLayout = new BillingLayout(this, presenter);
        billingLayout.setCheckoutItemListener(this);
        billingLayout.setInactiveStatus();
        // Same as the shipping picker but with the billing listing type, so the result goes to the
        // billing branch of onActivityResult.
        billingLayout.setAddressListener(() ->
            startActivityForResult(CheckoutAddressActivity.getIntent(this,
                            getPresenter().getAddresses(),
                            getPresenter().getSelectedBillingAddress(),
                            hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.BILLING),
                    hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.BILLING.getValue()));

        paymentLayout = new PaymentLayout(this);
        paymentLayout.setCheckoutItemListener(this);
        paymentLayout.setInactiveStatus();
        // Choosing card payment makes the order summary show the redirect info; other payment
        // types hide it.
        paymentLayout.setPaymentTypeListener(cardPayment -> onCardPaymentSet(cardPayment));

        registrationLayout = new RegistrationLayout(this);
        // The registration section stays hidden until a guest finishes the payment step.
        registrationLayoutView.setVisibility(View.GONE);

        orderLayout = new OrderLayout(this);

        // All step buttons start disabled; presenter callbacks and address selection enable them
        // later.
        shippingNextButtonTV.setEnabled(false);
        shippingNextButtonTV.setVisibility(View.GONE);
        fakeShippingNextButtonTV.setEnabled(false);
        fakeShippingNextButtonTV.setVisibility(View.VISIBLE);
        billingNextButtonTV.setEnabled(false);
        paymentNextButtonTV.setEnabled(false);
        orderButtonTV.setEnabled(false);

        // An empty list keeps the step-2 analytics call below valid when the intent has no cart.
        List<Item> itemList = Collections.emptyList();
        if (getIntent() != null) {
            String cartJson = getIntent().getStringExtra(EXTRA_CART_SUMMARY);

            Gson gson = new Gson();
            CartSummary cartSummary = gson.fromJson(cartJson, CartSummary.class);
            // The presenter needs the cart summary before updateFromAPI is called below.
            presenter.setCartSummaryParameter(cartSummary);

            Totals totals = cartSummary.getTotals().get(0);

            itemList = cartSummary.getCartProductItems();
            // The item count feeds both the order summary and the footer; with 3 items the footer
            // string gets 3 as its argument.
            if(itemList != null) {
                orderLayout.setNumProducts(itemList.size());
                footerNumProducts.setText(
                        getString(R.string.checkout_summary_num_products, itemList.size()));
            }
            shippingLayout.setShippingTime(cartSummary.getShippingTime());
        }

        // Null addresses reset both address views; setBillingAddress(null) also keeps the billing
        // next button disabled until an address arrives.
        setShippingAddress(null);
        setBillingAddress(null);
        // First API fetch; results come back through callbacks such as setShippingMethods,
        // setPaymentMethods and setTotals.
        presenter.updateFromAPI();

        // Logs step 2 with the same option label the normal-shipping button logs, matching the
        // normal delivery that presetShippingMethod selects by default.
        getFirebaseAnalyticsLogger().logCheckoutStep(2, itemList);
        getFirebaseAnalyticsLogger().logCheckoutOption(2, "Normál házhozszállítás");

        // Hides the small footer once the order summary's subtotal area has scrolled into view,
        // and shows it again when the user scrolls back up.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // viewBottom is the content y of the lowest visible pixel. With scrollY 1200 and
                // height 800 it is 2000; with separator top 1850 and footer height 120, hideBottom
                // is 1970, so the footer hides.
                int viewBottom = scrollView.getScrollY() + scrollView.getHeight();
                int hideBottom = orderLayout.getSubtotalSeparatorTop() + footerContainer.getHeight();

                // Once the previous animation has ended, each scroll event starts one of the two
                // animations, even when the footer is already in that state.
                if (isFooterAnimationFinished && viewBottom > hideBottom) {
                    isFooterAnimationFinished = false;
                    // A zero duration makes the slide down by the footer's own height and the fade
                    // to transparent happen at once.
                    footerContainer.animate()
                            .translationY(footerContainer.getHeight())
                            .alpha(0f)
                            .setDuration(0l)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    isFooterAnimationFinished = true;
                                }
                            })
                            .start();

                } else if (isFooterAnimationFinished) {  //&& viewBottom <= hideBottom
                    isFooterAnimationFinished = false;
                    // Moves the footer back to its rest position at full opacity, again with no
                    // visible delay.
                    footerContainer.animate()
                            .translationY(0)
                            .alpha(1f)
                            .setDuration(0l)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    isFooterAnimationFinished = true;
                                }
                            })
                            .start();
                }
            }
        });

        // Runs last because, for a logged-in user, it activates the shipping step that was set
        // inactive above.
        setupViewsForUserAndGuest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag before hiding the overlay, so this runs once for each detection that has
        // not reported success.
        if(hideProgressAfterUserVerification) {
            hideProgressAfterUserVerification = false;
            hideProgress();
        }
    }

    /**
     * A logged-in user skips the login gate and contact steps and starts on shipping with no
     * registration section; a guest sees both steps.
     */
    private void setupViewsForUserAndGuest() {
        boolean isLoggedIn = TokenManager.getInstance().isLoggedIn();
        if (isLoggedIn) {
            loginGateLayoutView.setVisibility(View.GONE);
            contactDataLayoutView.setVisibility(View.GONE);
            shippingLayout.setActiveStatus();
            hideRegistrationSection();
        } else {
            loginGateLayoutView.setVisibility(View.VISIBLE);
            contactDataLayoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void presetShippingMethod(CartSummary cartSummary) {
        // Shipping method codes that mean the saved method is a pickup point rather than home
        // delivery.
        List<String> deliveryPointMethodCodes = Arrays.asList(
                "postapont_posta",
                "postapont_postapont",
                "postapont_coop",
                "aion_pickupinstore_pickup",
                "aion_packagemachines_machines");

        // With no saved method or code, normal home delivery is preselected with a cleared,
        // limited courier note.
        if (cartSummary.getShippingMethod() != null && cartSummary.getShippingMethod().getCode() != null) {
            String code = cartSummary.getShippingMethod().getCode();

            // Any courier code (prefix match) restores the saved courier time frame in the
            // presenter and the layout, then shows the courier button and clears the note to the
            // default length.
            if (code.startsWith("rossmann_courier")) {
            getPresenter().selectRossmannCourier();
                getPresenter().onRossmannCourierTimeFrameSelected(cartSummary.getShippingMethod().getRossmannCourierTimes());
                shippingLayout.showRossmannCourier(cartSummary.getShippingMethod().getRossmannCourierTimes());
                updateRossmannCourierVisibility(true, true);
            } else
            if (code.equals("postapont_home")) {
                getPresenter().onHomeDeliverySelected(true);
                shippingLayout.selectNormal(true);
                shippingLayout.selectExpress(false);
                shippingLayout.selectTimeFrame(false);
                shippingLayout.courierMessage.setText("");
                shippingLayout.setCourierMessageMaxLength(COURIER_NOTE_LIMITED_LENGTH);

                if (getPresenter().getRossmannCourierTimeFrames() != null && !getPresenter().getRossmannCourierTimeFrames().isEmpty()) {
                    getPresenter().selectRossmannCourier();
                    getPresenter().onRossmannCourierTimeFrameSelected(cartSummary.getShippingMethod().getRossmannCourierTimes());
                    shippingLayout.showRossmannCourier(cartSummary.getShippingMethod().getRossmannCourierTimes());
                    updateRossmannCourierVisibility(true, true);
                }
            } else if (code.startsWith("postapont_hometime")) {
                getPresenter().selectTimeframeDelivery();
                shippingLayout.selectTimeFrame(true);
                shippingLayout.selectExpress(false);
                shippingLayout.selectNormal(false);
                shippingLayout.showTimeframeLayout();
                shippingLayout.courierMessage.setText("");
                shippingLayout.setCourierMessageMaxLength(COURIER_NOTE_LIMITED_LENGTH);
                presenter.onTimeFrameSelected(cartSummary.getShippingMethod().getTimeframe());
                boolean isHomeDeliveryFree = presenter.isNormalHomeDeliveryFree();
                shippingLayout.showTimeframe(cartSummary.getShippingMethod().getTimeframe(), cartSummary.getShippingMethod().getPrice(), isHomeDeliveryFree);
            } else
            if (deliveryPointMethodCodes.contains(code)) {
                // Copies the method price onto the pickup point so the layout can show it; a null
                // point is still passed to the presenter and the layout.
                if (cartSummary.getShippingMethod().getDeliveryPoint() != null)
                    cartSummary.getShippingMethod().getDeliveryPoint().setPrice(cartSummary.getShippingMethod().getPrice());
                getPresenter().onDeliveryPointSelected(cartSummary.getShippingMethod().getDeliveryPoint());
                orderLayout.setShippingType(getString(R.string.checkout_shipping_delivery_point_label));
                shippingLayout.onDeliveryPointSelected(cartSummary.getShippingMethod().getDeliveryPoint(),
                                presenter.isNormalHomeDeliveryFree());
            }

        } else {
            getPresenter().onHomeDeliverySelected(true);
            shippingLayout.selectNormal(true);
            shippingLayout.selectExpress(false);
            shippingLayout.selectTimeFrame(false);
            shippingLayout.courierMessage.setText("");
            shippingLayout.setCourierMessageMaxLength(COURIER_NOTE_LIMITED_LENGTH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Address picker results are found by mapping the request code to a listing type; codes
        // that map to neither type skip both branches.
        hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType type =
                hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.fromInt(requestCode);
        if(type == hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.SHIPPING) {
            if (resultCode == RESULT_OK) {
                // A new shipping address makes the loaded time frames stale. They are cleared in
                // the presenter and the layout, the next button is disabled until the presenter
                // validates again, and a refresh is requested.
                AddressItem selectedAddress = AddressItem.fromJSON(data.getStringExtra("EXTRA_ADDRESS"));
                getPresenter().onShippingAddressSelected(selectedAddress);
                getPresenter().clearTimeFrames();
                shippingLayout.clearTimeframe();
                updateShippingNextButton(false);
                getPresenter().updateFromAPI();
            }

            // Removed addresses are reported whatever the result code, since the user may delete
            // addresses and then cancel.
            ArrayList<String> ids = data.getStringArrayListExtra("EXTRA_REMOVED_ADDRESS_IDENTIFIERS");
            if(ids != null) getPresenter().onAddressesRemoved(ids);

        } else if(type == hu.alvetor.rossmann.ui.addresslist.checkout.Presenter.ListingType.BILLING){
            if (resultCode == RESULT_OK) {
                AddressItem selectedAddress = AddressItem.fromJSON(data.getStringExtra("EXTRA_ADDRESS"));
                getPresenter().onBillingAddressSelected(selectedAddress);
                // Payment methods are fetched again after the billing address changes.
                getPresenter().updatePaymentMethodsFromAPI();
            }
            ArrayList<String> ids = data.getStringArrayListExtra("EXTRA_REMOVED_ADDRESS_IDENTIFIERS");
            if(ids != null) getPresenter().onAddressesRemoved(ids);

        }

        // Runs after the address handling above, for the request codes defined in this class.
        switch (requestCode) {
            case REQUEST_TIMEFRAME:
                if(resultCode == RESULT_OK) {
                    // A concrete frame is stored and shown with its price. The anytime flag
                    // without a frame clears the selection. Either way the API is refreshed.
                    ShippingTime shippingTime = data.getParcelableExtra("selected_timeframe");
                    // Falls back to a price of 0 when the picker sets no price extra.
                    Integer price = data.getIntExtra("selected_price", 0);
                    String shippingMethodId = data.getStringExtra("shipping_method_id");
                    boolean anyTime = data.getBooleanExtra("anytime", false);
                    Contract.Presenter presenter = getPresenter();
                    if(shippingTime != null) {
                        presenter.onTimeFrameSelected(shippingTime);
                        boolean isHomeDeliveryFree = presenter.isNormalHomeDeliveryFree();
                        shippingLayout.showTimeframe(shippingTime, price, isHomeDeliveryFree);
                    } else if(anyTime) {
                        presenter.onTimeFrameSelected(null);
                        shippingLayout.clearTimeframe();
                    }
                    presenter.updateFromAPI();
                }
                break;
            case REQUEST_DELIVERY_POINT:
                if(resultCode == RESULT_OK) {
                    // A picked point is logged as the personal pickup option, shown with the free
                    // flag, stored in the presenter and followed by a refresh; a null point is
                    // ignored.
                    DeliveryPoint deliveryPoint = data.getParcelableExtra("delivery_point");
                    if(deliveryPoint != null) {
                        getFirebaseAnalyticsLogger().logCheckoutOption(2, "Személyes átvétel");
                        shippingLayout.setDeliveryPoint(deliveryPoint,
                                presenter.isNormalHomeDeliveryFree());
                        getPresenter().onDeliveryPointSelected(deliveryPoint);
                        getPresenter().updateFromAPI();
                    }
                }
                break;
            case REQUEST_ROSSMANN_COURIER_TIME_FRAME:{
                if(resultCode == RESULT_OK) {
                    // A picked courier frame is stored, shown, makes the courier button visible
                    // with a reset default-length note, and triggers a refresh.
                    RossmannShippingTime rossmannShippingTime = data.getParcelableExtra("selected_timeframe");

                    if(rossmannShippingTime != null) {
                        getPresenter().onRossmannCourierTimeFrameSelected(rossmannShippingTime);
                        shippingLayout.showRossmannCourier(rossmannShippingTime);
                        updateRossmannCourierVisibility(true, true);
                        getPresenter().updateFromAPI();
                    }
                }
                break;
            }
        }
        // Successful card payment: the presenter's temporary totals are logged as a purchase, then
        // the success screen opens with the order id and the time frame text, and checkout
        // finishes.
        if(requestCode == REQUEST_SIMPLE_PAY) {
            if(resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                String orderId = data.getExtras().getString("EXTRA_ORDER_ID");

                Totals totals = getPresenter().getTempTotals();
                try {

                    // Price.getValueOrNull allows a missing amount to pass as null; a
                    // NumberFormatException is only logged, so navigation still happens.
                    logOrderSuccess(orderId,
                            Price.getValueOrNull(totals.getGrandTotal()),
                            Price.getValueOrNull(totals.getTax()),
                            Price.getValueOrNull(totals.getShipping())
                    );
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }

                Intent intent = new Intent(this, SuccesfulPurchaseActivity.class);
                intent.putExtra("EXTRA_ORDER_ID", orderId);
                intent.putExtra("TIMEFRAME_TIME",
                        getTimeFrameTimeForSuccessPage(getPresenter().getSelectedTimeframe(), getPresenter().getSelectedRossmannCourierTimeFrame()));

                startActivity(intent);
                finish();

            } else if(resultCode == RESULT_CANCELED && data != null && data.getExtras() != null) {
                String errorMessage = data.getExtras().getString("EXTRA_ERROR_MESSAGE");
                showError(errorMessage);
            }
        }

        // The returned card list is stored whatever the result code. An empty list marks that
        // there is no card. On OK the chosen position is kept and the card is shown only if it is
        // in range: with 2 cards, position 2 yields a null card.
        if(requestCode == REQUEST_SIMPLE_CARD_SELECT
                && data != null
                && data.getExtras() != null) {
            List<OtpSimpleTokenItem> resultItemList = data.getExtras().getParcelableArrayList("EXTRA_CARD_LIST");
            if (resultItemList != null) {
                getPresenter().setCardTokens(resultItemList);

                if (resultItemList.size() > 0) {
                    if (resultCode == RESULT_OK) {
                        int pos = data.getExtras().getInt("EXTRA_SELECTED_POS");
                        getPresenter().setSelectedCardPosition(pos);
                        OtpSimpleTokenItem selectedItem = null;
                        if(pos < resultItemList.size() && pos >= 0)
                            selectedItem = resultItemList.get(pos);
                        selectSimplePayCard(selectedItem);
                    }
                } else {
                    paymentLayout.setHasCard(false);
                }
            }
        }

        // After login the cart summary from the login screen replaces the guest one, a warning may
        // be shown, the logged-in layout is applied and the API refreshed.
        if(requestCode == REQUEST_CHECKOUT_LOGIN) {
            if (resultCode == RESULT_OK) {
                Gson gson = new Gson();
                CartSummary cartSummary = gson.fromJson(data.getStringExtra("EXTRA_CART_SUMMARY_AFTER_LOGIN"), CartSummary.class);
                showCartCheckWarningIfNeeded(cartSummary);
                getPresenter().setCartSummaryParameter(cartSummary);
                setupViewsForUserAndGuest();
                presenter.updateFromAPI();
            }
        }

        // The base class gets the result after all local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog's yes button closes the dialog and leaves checkout through the normal back
     * handling.
     */
    private void showCartCheckWarningIfNeeded(CartSummary cartSummary) {
        if (isCartCheckNeeded(cartSummary)) {
            final CartMismatchDialog dialog = new CartMismatchDialog(CheckoutActivity.this);
            dialog.setYesClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });
            dialog.show();
        }
    }

    /**
     * Compares the guest item count saved in onLoginRequested with the logged-in cart's quantity;
     * 3 saved and 5 after login gives true. Any item flagged with a warning also gives true.
     */
    private boolean isCartCheckNeeded(CartSummary cartSummary) {
        int guestCartItemQuantityFromBegining = PrefManager.getInstance().getGuestCartItemNumber();
        int loggedCartItemQuantity = cartSummary.getCart().getQuantity();
        if (guestCartItemQuantityFromBegining != loggedCartItemQuantity) {
            return true;
        }

        if (cartSummary.hasItemWithWarning()) return true;
        return false;
    }

    @Override
    public void showContactRossmannError(@StringRes int messageResId) {
        // -2: shown until dismissed
        SnackBar.make(snackbarContainer, -2)
                .setDismiss()
                .setWarning()
                .setText(Html.fromHtml(getString(messageResId)))
                .show();
    }

    @Override
    public void updateNormalShippingPrice(final int price, final boolean isFree, final boolean isMPL) {
        // Only the price and free flag reach the normal-shipping button.
        shippingLayout.updateNormalButtonPrice(price, isFree);
    }

    @Override
    public void showError(String errorMessage) {
        SnackBar.make(snackbarContainer, -2)
                .setDismiss()
                .setAutoDismiss()
                .setWarning()
                .setText(errorMessage)
                .show();
    }

    @Override
    public void showError(@StringRes int messageResId) {
        showError(getString(messageResId));
    }

    @OnClick(R.id.checkout_close)
    void onCloseClicked() {
        onBackPressed();
    }

    @OnClick({R.id.checkout_login_gate_login_button, R.id.checkout_login_gate_login_button_text})
    void onLoginRequested() {
        int guestCartItemNumber = presenter.getCartSummary().getCart().getQuantity();
        PrefManager.getInstance().setGuestCartItemNumber(guestCartItemNumber);

        Intent i = new Intent(this, LoginActivity.class);
        i.putExtras(new Bundle());
        startActivityForResult(i, REQUEST_CHECKOUT_LOGIN);
    }

    @Override
    public void continueFromShipping() {
        getFirebaseAnalyticsLogger().logCheckoutStep(4, getPresenter().getCartSummary().getCartProductItems());
        getFirebaseAnalyticsLogger().logCheckoutStep(5, getPresenter().getCartSummary().getCartProductItems());

        shippingLayout.updateTimeframeSummaryForDoneStatus(getPresenter().getSelectedTimeframe(),
                getPresenter().getSelectedRossmannCourierTimeFrame());
        shippingLayout.setDoneStatus();
        billingLayout.setActiveStatus();
        scrollTo(billingLayout);

        getPresenter().setShippingDone();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(shippingNextButtonTV.getRootView().getWindowToken(), 0);
    }

    @OnClick(R.id.checkout_login_gate_next)
    void onLoginGateNextClicked() {
        loginGateLayoutView.setVisibility(View.GONE);
        contactDataLayout.setActiveStatus();
        scrollTo(contactDataLayout);
    }

    @OnClick(R.id.checkout_contact_next_button)
    void onContactDataNextButtonClicked() {
        // The email is first checked locally. The server answer then arrives in
        // onGuestEmailValidationError or continueFromContactData, and both hide the progress
        // overlay shown here.
        if(contactDataLayout.isEmailValid()) {
            showProgress();
            PrefManager.getInstance().setLastGuestEmail(contactDataLayout.getEmail());
            getPresenter().sendGuestContact(contactDataLayout.getEmail(), contactDataLayout.getFirstName(), contactDataLayout.getLastName());
        } else {
            contactDataLayout.showEmailError();
        }
    }

    @Override
    public void onGuestEmailValidationError(String validationError) {
        hideProgress();
        contactDataLayout.showServerEmailError(validationError);
    }

    @Override
    public void continueFromContactData(){
        // Ends the guest contact round trip by moving to the shipping step.
        hideProgress();

        contactDataLayout.setDoneStatus();
        shippingLayout.setActiveStatus();
        scrollTo(shippingLayout);
    }

    @OnClick(R.id.checkout_shipping_next_button)
    void onShippingNextClicked() {
        // Home delivery needs a valid postcode on the shipping address. The typed note is stored
        // and resent, and the presenter then drives continueFromShipping.
        if (getPresenter().isHomeDelivery()) {
            if (!AddressUtil.isAddressPostcodeValid(getPresenter().getSelectedShippingAddressItem())) {
                showError(R.string.checkout_shipping_address_invalid);
                return;
            }
        }
        getPresenter().setCourierMessage(shippingLayout.getCourierMessage());
        presenter.resendCourierNote();
    }

    @OnClick(R.id.checkout_billing_next_button)
    void onBillingNextClicked() {
        // The billing postcode must be valid before step 3 is logged and payment becomes active.
        if (!AddressUtil.isAddressPostcodeValid(getPresenter().getSelectedBillingAddressItem())) {
            showError(R.string.checkout_billing_address_invalid);
            return;
        }
        getFirebaseAnalyticsLogger().logCheckoutStep(3, getPresenter().getCartSummary().getCartProductItems());

        billingLayout.setDoneStatus();
        paymentLayout.setActiveStatus();
        scrollTo(paymentLayout);

        getPresenter().setBillingDone();
    }

    @OnClick(R.id.checkout_payment_next_button)
    void onPaymentNextClicked() {
        // Finishing payment highlights the order summary, hides the footer, and shows the
        // registration section to guests.
        paymentLayout.setDoneStatus();
        orderLayout.setHighlightedStatus(true);
        blockFooter();

        getPresenter().setPaymentDone();

        showRegistrationSectionIfNeeded();
    }

    private void showRegistrationSectionIfNeeded() {
        boolean isLoggedIn = TokenManager.getInstance().isLoggedIn();
        if(!isLoggedIn) {
            registrationLayoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onContactDataModificationRequested(){
        paymentLayout.setInactiveStatus();
        billingLayout.setInactiveStatus();
        shippingLayout.setInactiveStatus();
        contactDataLayout.setActiveStatus();

        unblockFooter();
        hideRegistrationSection();
        scrollTo(contactDataLayout);
    }

    private void hideRegistrationSection() {
        registrationLayoutView.setVisibility(View.GONE);
    }

    @Override
    public void onShippingModificationRequested() {
        paymentLayout.setInactiveStatus();
        billingLayout.setInactiveStatus();
        shippingLayout.setActiveStatus();
        orderLayout.setHighlightedStatus(false);

        unblockFooter();
        hideRegistrationSection();
        scrollTo(shippingLayout);
    }

    @Override
    public void onBillingModificationRequested() {
        paymentLayout.setInactiveStatus();
        billingLayout.setActiveStatus();
        orderLayout.setHighlightedStatus(false);

        unblockFooter();
        hideRegistrationSection();
        scrollTo(billingLayout);
    }

    @Override
    public void onPaymentModificationRequested() {
        paymentLayout.setActiveStatus();
        orderLayout.setHighlightedStatus(false);

        unblockFooter();
        hideRegistrationSection();
        scrollTo(paymentLayout);
    }

    /**
     * Posted so the scroll happens after the pending layout pass, when the item's position
     * reflects the state changes just made.
     */
    private void scrollTo(final ICheckoutItem item) {
        scrollView.post(() -> scrollView.smoothScrollTo(0, item.getPosition()));
    }

    private void blockFooter() {
        // The footer is hidden when payment is done and shown again by any step edit or by
        // setTotals.
        footerContainer.setVisibility(View.GONE);
    }

    private void unblockFooter() {
        footerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setShippingMethods(final List<Method> methods) {
        // An empty method list hides every shipping choice instead of passing the layout nothing.
        if(!methods.isEmpty()) {
            shippingLayout.setMethods(methods);
        } else {
            hideShippingMethods();
        }
    }

    @Override
    public void setShippingAddress(@Nullable AddressItem shippingAddress) {
        shippingLayout.setAddress(shippingAddress);
    }

    @Override
    public void setBillingAddress(@Nullable AddressItem billingAddress) {
        billingLayout.setAddress(billingAddress);
        // Billing can only continue once an address is set.
        billingNextButtonTV.setEnabled(billingAddress != null);
    }

    @Override
    public void setPaymentMethods(@NonNull List<PaymentMethodItem> paymentMethods) {
        paymentLayout.setMethods(paymentMethods);
    }

    @Override
    public void setPaymentMethodSuccess() {
        enableCheckoutButtons();
    }

    @Override
    public void orderSuccess(String orderId) {
        Intent intent = new Intent(this, SuccesfulPurchaseActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        intent.putExtra("TIMEFRAME_TIME",
                getTimeFrameTimeForSuccessPage(getPresenter().getSelectedTimeframe(), getPresenter().getSelectedRossmannCourierTimeFrame()));
        startActivity(intent);
        finish();
    }

    @Override
    public void hideShippingMethods() {
        shippingLayout.hideAll();
    }

    @NonNull
    @Override
    public Contract.Presenter createPresenter() {
        // The base activity calls this to create the presenter used through getPresenter.
        return new Presenter();
    }

    @OnClick(R.id.checkout_shipping_delivery_point_button_small)
    void onNewDeliveryPointClicked() {
        shippingLayout.setDeliveryPointStatus(true);
        shippingLayout.setHomeDeliveryStatus(false, false);
        startActivityForResult(DeliveryPointActivity.getIntent(this, presenter.getSelectedShippingAddressItem(),
                getPresenter().isNormalHomeDeliveryFree()), REQUEST_DELIVERY_POINT);
    }

    @OnClick(R.id.checkout_shipping_delivery_point_button)
    void onDeliveryPointClicked() {
        shippingLayout.setDeliveryPointStatus(true);
        shippingLayout.setHomeDeliveryStatus(false, false);
        startActivityForResult(DeliveryPointActivity.getIntent(this,
                                                               presenter.getSelectedShippingAddressItem(),
                                                               getPresenter().getDeliveryPoint(),
                                                               getPresenter().isNormalHomeDeliveryFree()),
                               REQUEST_DELIVERY_POINT);
    }

    @OnClick(R.id.checkout_order_button)
    void onOrderClicked() {
        // Taps within 4 seconds of the last accepted tap are ignored. Accepting at 10000 ms skips
        // a tap at 12500 (2500 < 4000) and accepts one at 14000 (4000 is not less). Only accepted
        // taps move the timestamp.
        FirebaseCrashlytics.getInstance().log("Order button tapped");
        if (System.currentTimeMillis() - lastOrderTimestamp < TimeUnit.SECONDS.toMillis(4)) {
            Timber.d("Too many attempts to checkout, skipping current.");
            FirebaseCrashlytics.getInstance().log("Tap skipped");
            return;
        }
        lastOrderTimestamp = System.currentTimeMillis();

        // A logged-in user orders at once. A guest with a valid form either orders directly or,
        // when registration is wanted, goes through user detection and then presenter
        // registration, whose callbacks continue to startOrder.
        boolean isLoggedIn = TokenManager.getInstance().isLoggedIn();
        if(isLoggedIn) {
            startOrder();
        } else {
            boolean isRegistrationLayoutValid = registrationLayout.isValid();
            if(isRegistrationLayoutValid) {
                if(registrationLayout.isRegistrationRequired()) {
                    showProgress();
                    hideProgressAfterUserVerification = true;
                    UserDetector userDetector = new UserDetector();
                    userDetector.start(this, new UserDetector.UserDetectorListener() {
                        @Override
                        public void onSuccess(String userId) {
                            hideProgressAfterUserVerification = false;
                            getPresenter().startRegistrationAndLoginProcess(contactDataLayout.getFirstName(),
                                    contactDataLayout.getLastName(),
                                    contactDataLayout.getEmail(),
                                    registrationLayout.getPassword(),
                                    registrationLayout.isNewsletterRequested(),
                                    DeviceUtil.getID(CheckoutActivity.this),
                                    userId,
                                    !MobileServiceUtil.isGMSAvailable(CheckoutActivity.this));
                        }

                        @Override
                        public void onFail() {
                            hideProgress();
                        }
                    });
                } else {
                    startOrder();
                }
            } else {
                // With an invalid form, a bad password shows the password error. Otherwise the
                // terms error is shown, and the view scrolls to the registration section.
                boolean isPasswordValid = registrationLayout.isPasswordValid();
                if(!isPasswordValid) {
                    registrationLayout.showPasswordError();
                } else {
                    registrationLayout.hidePasswordError();
                    showError(R.string.checkout_error_accept_terms);
                }
                scrollView.post(() -> scrollView.smoothScrollTo(0, registrationLayoutView.getTop()));
            }
        }
    }

    /**
     * Disables the order button and shows progress, then takes cash on delivery or card payment,
     * with card storage if that box is checked.
     */
    private void startOrder() {
        disableCheckoutButtons();
        setProgressVisibility(true);
        if(paymentLayout.isCashOnDeliveryChecked()) {
            getPresenter().saveOrder();
        } else if(paymentLayout.isCardChecked()) {
            if(paymentLayout.isStoreCardChecked())
                getPresenter().startSimplePaymentWithRegister();
            else
                getPresenter().startSimplePayment();
        }
    }

    @Override
    public void onRegistrationAndLoginFailButContinue() {
        startOrder();
    }

    @Override
    public void onRegistrationAndLoginLoginSuccess(String userId, VipLevel vipLevel) {
        // Logs the new user to analytics before hiding progress and ordering.
        writeAnalyticsLog(userId, vipLevel);
        hideProgress();
        startOrder();
    }

    private void writeAnalyticsLog(String userId, VipLevel vipLevel) {
        getFirebaseAnalyticsLogger().logUserId(userId);
        // A null level is logged with the none label; otherwise the level supplies its own label
        // resource.
        String vipLevelString = getString(vipLevel == null ?
                R.string.vip_level_analytics_none : vipLevel.getAnalyticsTextResourceId());
        getFirebaseAnalyticsLogger().logUserLogin(vipLevelString);
        RateAppManager.getInstance().retrieveUserInfo();
    }

    private void setProgressVisibility(boolean visible) {
        // The overlay is two views, a bar and a background, toggled together.
        findViewById(R.id.checkout_progressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.checkout_progressbar_background).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideProgress(){
        setProgressVisibility(false);
    }

    @Override
    public void showProgress(){
        setProgressVisibility(true);
    }

    @Override
    public void selectSimplePayCard(OtpSimpleTokenItem item) {
        paymentLayout.setCard(item);
    }

    @Override
    public void updateDeliveryPointPrice(Integer price, final boolean isMPL) {
        shippingLayout.updateDeliveryPointPrice(price, isMPL);
    }

    @Override
    public void simplePaymentSuccess(String simplePaymentUrl) {
        Intent intent = new Intent(this, SimplePayActivity.class);
        Bundle extras = new Bundle();
        extras.putString("EXTRA_SIMPLE_PAYMENT_REDIRECT_URL", simplePaymentUrl);
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_SIMPLE_PAY);
    }

    @Override
    public void setHasCard(boolean hasCard) {
        paymentLayout.setHasCard(hasCard);
    }

    @Override
    public void startCardSelection(int selectedItem) {
        // Bundles can only hold an ArrayList, so any other list type from the presenter is sent as
        // null.
        ArrayList<OtpSimpleTokenItem> tokens = null;
        if(getPresenter().getCardTokens() != null && getPresenter().getCardTokens() instanceof ArrayList)
            tokens = (ArrayList<OtpSimpleTokenItem>) getPresenter().getCardTokens();

        Intent intent = new Intent(this, SimplePayStoredCardsActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("EXTRA_CARD_LIST", tokens);
        extras.putInt("EXTRA_SELECTED_POS", selectedItem);

        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_SIMPLE_CARD_SELECT);
    }

    @Override
    public void setTotals(Totals totals) {
        // A fresh total also shows the footer again, even if it was hidden after the payment step.
        footerTotalPrice.setText(totals.getGrandTotalValueOnly());
        orderLayout.setTotals(totals);
        unblockFooter();
    }

    @OnClick({R.id.checkout_shipping_home_timeframe_new_container, R.id.checkout_shipping_home_timeframe_container})
    void onTimeframeClicked(View view) {
        Contract.Presenter presenter = getPresenter();

        ArrayList<ShippingTime> timeframes = presenter.getTimeframes();
        HashMap<Integer, Integer> prices = (HashMap<Integer, Integer>) presenter.getTimeframePrices();

        switch (view.getId()) {
            case R.id.checkout_shipping_home_timeframe_container:
                Intent intent = TimeFrameActivity.getIntent(this, timeframes, prices,
                        presenter.isNormalHomeDeliveryFree());
                intent = TimeFrameActivity.getIntent(intent, presenter.getSelectedTimeframe());
                startActivityForResult(intent, REQUEST_TIMEFRAME);
                break;
            case R.id.checkout_shipping_home_timeframe_new_container:
                startActivityForResult(TimeFrameActivity.getIntent(this, timeframes, prices,
                        presenter.isNormalHomeDeliveryFree()), REQUEST_TIMEFRAME);
                break;
        }
    }

    @OnClick(R.id.checkout_shipping_rossmann_courier_timeframe_container)
    void onRossmannCourierTimeFrameClicked() {
        Contract.Presenter presenter = getPresenter();

        Intent intent = TimeFrameActivity.getIntent(this, presenter.getRossmannCourierTimeFrames(), presenter.getSelectedRossmannCourierTimeFrame(),
                presenter.isNormalHomeDeliveryFree());
        startActivityForResult(intent, REQUEST_ROSSMANN_COURIER_TIME_FRAME);
    }

    @Override
    public void updateMPLTimeFrameVisibility(boolean isVisible, int price, final boolean isMPL) {
        shippingLayout.showTimeframeButton(isVisible, price);
    }

    @Override
    public void updateRossmannCourierVisibility(boolean isVisible, boolean clearData ) {
        shippingLayout.showRossmannCourierButton(isVisible);

        if (clearData) {
            shippingLayout.courierMessage.setText("");
            shippingLayout.setCourierMessageMaxLength(isVisible ? COURIER_NOTE_DEFAULT_LENGTH : COURIER_NOTE_LIMITED_LENGTH);
        }
    }

    @Override
    public void showExpress(boolean isMPL, Integer price, boolean isFree) {
        shippingLayout.showExpress(isMPL, price);
    }

    @Override
    public void logOrderSuccess(final String orderId,
                                @Nullable final Double grandTotal,
                                @Nullable final Double tax,
                                @Nullable final Double shipping) {
        getFirebaseAnalyticsLogger().logPurchase(getPresenter().getCartSummary().getCartProductItems(),
                                                 orderId, grandTotal, tax, shipping);
        getFacebookAnalyticsLogger().logPurchase(getPresenter().getCartSummary().getCartProductItems(),
                                                 orderId, grandTotal, tax, shipping);
    }

    /**
     * Receives taps on the placeholder shipping button and does nothing with them.
     */
    @OnClick(R.id.checkout_shipping_next_button_fake)
    void captureClicks(){}

    @Override
    public void updateShippingNextButton(final boolean isValid){
        shippingNextButtonTV.setEnabled(isValid);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateDeliveryPointLayout(final DeliveryPoint deliveryPoint, boolean isFree) {
        shippingLayout.onDeliveryPointSelected(deliveryPoint, isFree);
    }

    @Override
    public void updateHomeDeliveryLayout(boolean isChecked, boolean isFree) {
        shippingLayout.onHomeDeliverySelected(isChecked, isFree);
    }

    @Override
    public void showConnectionError() {
        Intent closeIntent = new Intent(this, CartActivity.class);
        Intent errorIntent = ConnectionProblemActivity.getIntent(this, closeIntent);
        startActivity(errorIntent);
        finish();
    }

    @OnClick(R.id.checkout_shipping_normal_button)
    void onNormalShippingClicked() {
        getPresenter().onHomeDeliverySelected(true);
        getFirebaseAnalyticsLogger().logCheckoutOption(2, "Normál házhozszállítás");

        shippingLayout.selectNormal(true);
        shippingLayout.selectExpress(false);
        shippingLayout.selectTimeFrame(false);
        shippingLayout.courierMessage.setText("");
        shippingLayout.setCourierMessageMaxLength(COURIER_NOTE_LIMITED_LENGTH);
        getPresenter().updateFromAPI();
    }

    @OnClick(R.id.checkout_shipping_express_button)
    void onExpressShippingClicked() {
        // Unlike normal shipping, no refresh is requested here after the selection.
        getPresenter().selectExpressDelivery();
        getFirebaseAnalyticsLogger().logCheckoutOption(2, "Express házhozszállítás");

        shippingLayout.selectExpress(true);
        shippingLayout.selectNormal(false);
        shippingLayout.selectTimeFrame(false);
        shippingLayout.courierMessage.setText("");
        shippingLayout.setCourierMessageMaxLength(COURIER_NOTE_LIMITED_LENGTH);
    }

    @OnClick(R.id.checkout_shipping_timeframe_button)
    void onTimeframeClicked() {
        // Shows the time-frame layout; a refresh follows only after a frame comes back in
        // onActivityResult.
        getPresenter().selectTimeframeDelivery();
        getFirebaseAnalyticsLogger().logCheckoutOption(2, "Időkapus házhozszállítás");

        shippingLayout.selectTimeFrame(true);
        shippingLayout.selectExpress(false);
        shippingLayout.selectNormal(false);
        shippingLayout.showTimeframeLayout();
        shippingLayout.courierMessage.setText("");
        shippingLayout.setCourierMessageMaxLength(COURIER_NOTE_LIMITED_LENGTH);
    }

    @OnClick({R.id.checkout_shipping_home_button_small, R.id.checkout_shipping_home})
    void onHomeClicked() {
        // Acts only when home delivery is not already checked, so repeated taps do not resend the
        // method.
        if(!shippingLayout.homeDeliveryButton.isChecked()) {
            getPresenter().onHomeDeliverySelected(false);
            getPresenter().sendShippingMethod("1");
            orderLayout.setShippingType(getString(R.string.checkout_shipping_home_label));
        }
    }

    @OnClick({R.id.checkout_shipping_delivery_point_no_timeframe, R.id.checkout_shipping_delivery_point})
    void onDeliveryPointSelected() {
        // Only when the pickup option is not yet checked: the presenter is told with no point
        // until one is picked.
        if(!shippingLayout.deliveryPointButton.isChecked()) {
            getPresenter().onDeliveryPointSelected(null);
            orderLayout.setShippingType(getString(R.string.checkout_shipping_delivery_point_label));
        }
    }

    @Override
    public void disableCheckoutButtons() {
        // Guarded so presenter callbacks arriving after the views are unbound do not touch a null
        // field.
        if(orderButtonTV != null)
            orderButtonTV.setEnabled(false);
    }

    @Override
    public void enableCheckoutButtons() {
        if(orderButtonTV != null)
            orderButtonTV.setEnabled(true);
    }

    private void onCardPaymentSet(boolean cardPayment) {
        orderLayout.setShowRedirectInfo(cardPayment);
    }

    @Nullable
    private String getTimeFrameTimeForSuccessPage(@Nullable ShippingTime shippingTime, @Nullable RossmannShippingTime rossmannShippingTime) {
        int year, day, timeFrameStart, timeFrameEnd;
        String monthName;

        if (shippingTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(shippingTime.getDate());

            year = calendar.get(Calendar.YEAR);
            monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Constant.LOCALE_HU);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            timeFrameStart = shippingTime.getFirstHour();
            timeFrameEnd = shippingTime.getLastHour();
        } else if (rossmannShippingTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(rossmannShippingTime.getDate());

            year = calendar.get(Calendar.YEAR);
            monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Constant.LOCALE_HU);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            timeFrameStart = rossmannShippingTime.getFirstHour();
            timeFrameEnd = rossmannShippingTime.getLastHour();
        } else {
            return "";
        }

        // Arguments go in as year, month name, day, first hour and last hour; a frame with hours 8
        // and 12 passes 8 and 12.
        return String.format(getString(R.string.successful_purchase_timeframe_extra_format), year, monthName, day,
                timeFrameStart, timeFrameEnd);
    }

}

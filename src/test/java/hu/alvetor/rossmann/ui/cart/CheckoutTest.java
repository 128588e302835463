/*
 * Drives the checkout under Robolectric against the shop server, from a filled cart to the order
 * confirmation and the orders the server then keeps. Each test taps through the login gate and the
 * shipping, billing, payment and order steps. After a tap on the checkout the helpers wait for its
 * progress overlay to hide before reading views, so each check sees the state after the server's
 * answer. Screens opened for a result (login, address list, address form, time frames, card
 * payment) are started by hand from the intents Robolectric recorded. Their results are then fed
 * back to the screen that asked, innermost screen first.
 */
package hu.alvetor.rossmann.ui.cart;

import static hu.alvetor.rossmann.ui.cart.CartTest.add;
import static hu.alvetor.rossmann.ui.cart.CartTest.openCart;
import static hu.alvetor.rossmann.ui.cart.CartTest.serverCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.request.cart.CartItem;
import hu.alvetor.rossmann.bo.request.cart.UpdateCartRequestBody;
import hu.alvetor.rossmann.bo.response.order.Details;
import hu.alvetor.rossmann.bo.response.orderlist.OrderItem;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.ui.addressform.AddressFormActivity;
import hu.alvetor.rossmann.ui.addresslist.checkout.CheckoutAddressActivity;
import hu.alvetor.rossmann.ui.checkout.CheckoutActivity;
import hu.alvetor.rossmann.ui.checkout.simplepay.SimplePayActivity;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.rateapp.RateAppActivity;
import hu.alvetor.rossmann.ui.successfulpurchase.SuccesfulPurchaseActivity;
import hu.alvetor.rossmann.ui.timeframe.TimeFrameActivity;
import hu.alvetor.rossmann.ui.view.editphonenumber.EditPhoneNumberView;

/** Checkout from the cart to the order confirmation: signed in, as a guest, and the payment's outcomes. */
public class CheckoutTest extends ShopServerTest {


    /**
     * Taps the cart's order button and takes the checkout the cart started next, then waits for
     * the checkout's first load to finish before returning it.
     */
    private static CheckoutActivity openCheckout(CartActivity cart) throws Exception {
        CartTest.tap(cart.findViewById(R.id.cart_order_button));
        CheckoutActivity checkout = next(cart);
        // Without this wait the first step's views could be read while the checkout is still
        // loading.
        settle(checkout);
        return checkout;
    }

    /** Waits until checkout's progress overlay is gone. */
    private static void settle(Activity checkout) throws Exception {
        // Polls until the overlay is not VISIBLE, so GONE and INVISIBLE both count as settled.
        waitFor(() -> checkout.findViewById(R.id.checkout_progressBar).getVisibility() != View.VISIBLE);
    }

    /**
     * Only the checkout has the progress overlay, so taps on login, list or form screens do not
     * wait afterwards.
     */
    private static void tap(Activity activity, int id) throws Exception {
        CartTest.tap(activity.findViewById(id));
        if (activity instanceof CheckoutActivity) {
            settle(activity);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts the screen of the type that the activity asked for a result, as the system would.
     * Robolectric logs every start in both of its queues; earlier entries are passed over.
     */
    private static <A extends Activity> A forResult(Activity from, Class<A> type) throws Exception {
        // Drains the plain start queue up to the first intent of the wanted type. Earlier entries
        // of other types are popped and dropped, so a later call on the same activity does not
        // find this start again.
        waitFor(() -> isOf(shadowOf(from).getNextStartedActivity(), type));
        // A one-element array, because the lambda cannot assign a local variable it captures.
        Intent[] request = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
            // An empty queue gives null and the wait goes on. A non-matching entry is dropped, so
            // the next poll reads the entry after it.
            request[0] = next != null && isOf(next.intent, type) ? next.intent : null;
            return request[0] != null;
        });
        // Starting from the very intent of the request matters because returnResult hands that
        // screen's getIntent() back to receiveResult.
        return start(request[0]);
    }

    private static boolean isOf(Intent intent, Class<?> type) {
        // Matches on the fully qualified class name of the intent's component.
        return intent != null && intent.getComponent().getClassName().equals(type.getName());
    }

    /** Hands a finished screen's result to the screen that asked for it. */
    private static void returnResult(Activity to, Activity finished) throws Exception {
        // The result code and result intent are only final once the screen has called finish().
        waitFor(finished::isFinishing);
        // Passing the finished screen's own intent lets Robolectric find the request code of the
        // start that used that intent.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Runs what the asking screen's result handling posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen that the activity opened: demo signs in, and the result goes back. */
    private static void signIn(Activity from) throws Exception {
        Activity login = forResult(from, LoginActivity.class);
        type(login, R.id.login_email, "demo@example.com");
        type(login, R.id.login_password, "Demo1234");
        // A tap on the login screen does not settle. The wait in returnResult until the screen
        // finishes covers the sign-in call.
        tap(login, R.id.login_login);
        returnResult(from, login);
    }

    /** Billing as given, then the payment method, then on to the order. */
    private static void billingAndPayment(CheckoutActivity checkout, int paymentMethod) throws Exception {
        // Each of these taps is on the checkout and settles, so each step's answer has arrived
        // before the next step's button is tapped.
        tap(checkout, R.id.checkout_billing_next_button);
        tap(checkout, paymentMethod);
        tap(checkout, R.id.checkout_payment_next_button);
    }

    private static OrderItem lastOrder() throws Exception {
        // Reads the first page of up to ten orders of the signed-in user and takes its first entry
        // as the order just placed.
        return ApiManager.getInstance().getUserApi().getOrderList(0, 10).execute().body().getOrderList().get(0);
    }

    @Test
    public void signedInCustomerPaysCashAndGetsTheConfirmation() throws Exception {
        // Two of product 101; the total checked below, 3 998, is 2 × 1 999.
        add(101, 2);
        CheckoutActivity checkout = openCheckout(openCart(launch()));

        // The login gate: the customer signs in and goes on at shipping.
        tap(checkout, R.id.checkout_login_gate_login_button);
        // Signing in from the gate makes the checkout load again, which the settle after it waits
        // for.
        signIn(checkout);
        settle(checkout);
        assertFalse(checkout.findViewById(R.id.checkout_login_gate).isShown());
        // After sign-in, home delivery to demo's saved address is already chosen.
        assertTrue(shownTexts(checkout).containsAll(List.of("Home delivery", "Demo Anna", "1061 Budapest", "Andrassy ut 10.")));
        assertEquals("3 998", text(checkout, R.id.checkout_total));

        tap(checkout, R.id.checkout_shipping_next_button);
        // The summary now counts home delivery: 3 998 + 1 290 Ft.
        waitFor(() -> text(checkout, R.id.checkout_total).equals("5 288"));
        assertEquals("1 290", text(checkout, R.id.checkout_summary_shipping));
        billingAndPayment(checkout, R.id.checkout_payment_cash_on_delivery);
        assertTrue(shownTexts(checkout).containsAll(List.of("Cash on delivery", "Place order")));
        tap(checkout, R.id.checkout_order_button);

        // The screen the checkout started next is the confirmation.
        Activity done = next(checkout);
        OrderItem order = lastOrder();
        // The server gives the order total as a string with " Ft" after the amount.
        assertEquals("5 288 Ft", order.getTotal());
        assertTrue(shownTexts(done).toString(), shownTexts(done).containsAll(List.of("Thank you for your order!",
                "Order number: #" + order.getNumber(), "We have sent the order details to demo@example.com.")));
        // The checkout finishes itself once the order is placed.
        assertTrue(checkout.isFinishing());
        // The order leaves demo's server cart at quantity 0, which later tests depend on.
        assertEquals(0, serverCart().getCart().getQuantity());
    }

    /** Past the login gate as a guest, with the contact data given. */
    private static void asGuest(CheckoutActivity checkout, String email) throws Exception {
        // The gate's next button goes on as a guest; the contact fields are filled with setText,
        // so no tap settles them.
        tap(checkout, R.id.checkout_login_gate_next_button);
        type(checkout, R.id.checkout_contact_data_email, email);
        type(checkout, R.id.checkout_contact_data_first_name, "Gabor");
        type(checkout, R.id.checkout_contact_data_last_name, "Vendeg");
        tap(checkout, R.id.checkout_contact_data_next_button);
    }

    /**
     * Opens the address list from the shipping step's address (or its "new" row, which opens the
     * form at once) and adds an address there, which the checkout then shows.
     */
    private static void addShippingAddress(CheckoutActivity checkout, int address, String postcode, String city,
            String street) throws Exception {
        // Both the address row and the "new" row open the address list. From the "new" row the
        // list itself opens the form, so the add button is tapped only for the existing address
        // row.
        tap(checkout, address);
        Activity addresses = forResult(checkout, CheckoutAddressActivity.class);
        if (address == R.id.checkout_shipping_home_address_container) {
            tap(addresses, R.id.address_add);
        }
        Activity form = forResult(addresses, AddressFormActivity.class);
        type(form, R.id.address_form_first_name, "Gabor");
        type(form, R.id.address_form_last_name, "Vendeg");
        ((EditPhoneNumberView) form.findViewById(R.id.address_form_phone_number)).setPhoneNumber("+36301112233");
        type(form, R.id.address_form_postcode, postcode);
        type(form, R.id.address_form_city, city);
        type(form, R.id.address_form_street, street);
        tap(form, R.id.address_form_submit_button);
        // Results go back innermost first: the form's result reaches the list, then the list's
        // result reaches the checkout.
        returnResult(addresses, form);
        returnResult(checkout, addresses);
        settle(checkout);
        // The checkout shows postcode and city on one line, e.g. "6720 Szeged", and the street on
        // another.
        assertTrue(shownTexts(checkout).containsAll(List.of(postcode + " " + city, street)));
    }

    /**
     * On from shipping to the order step, the terms ticked, and with a password the guest registers.
     * With a street given, the billing address is chosen from the list: the row of that street.
     */
    private static Activity orderAsGuest(CheckoutActivity checkout, String password, String billingStreet)
            throws Exception {
        tap(checkout, R.id.checkout_shipping_next_button);
        if (billingStreet != null) {
            // The billing data row opens the address list for choosing the billing address.
            tap(checkout, R.id.checkout_billing_data_layout);
            Activity addresses = forResult(checkout, CheckoutAddressActivity.class);
            RecyclerView list = addresses.findViewById(R.id.address_list);
            // Taps every laid-out row that shows the street. If none does, nothing is tapped and
            // the list's result is still handed back.
            for (int row = 0; row < list.getChildCount(); row++) {
                if (shownTexts(list.getChildAt(row)).contains(billingStreet)) {
                    CartTest.tap(list.getChildAt(row));
                }
            }
            returnResult(checkout, addresses);
            settle(checkout);
        }
        billingAndPayment(checkout, R.id.checkout_payment_cash_on_delivery);
        // The terms are ticked by tapping their label text.
        tap(checkout, R.id.checkout_terms_checkbox_text);
        // A null password places the order without creating an account.
        if (password != null) {
            tap(checkout, R.id.checkout_registration_checkbox_text);
            type(checkout, R.id.checkout_registration_password_edit, password);
        }
        tap(checkout, R.id.checkout_order_button);
        // The screen the checkout starts after the order is the confirmation.
        return next(checkout);
    }

    @Test
    public void guestGivesContactAndAddressAndRegistersWithTheOrder() throws Exception {
        add(101, 2);
        CheckoutActivity checkout = openCheckout(openCart(launch()));

        asGuest(checkout, "gabor@example.com");
        assertTrue(shownTexts(checkout).containsAll(List.of("Vendeg Gabor", "gabor@example.com")));
        // The guest's address book is empty, so the new address form opens at once.
        addShippingAddress(checkout, R.id.checkout_shipping_home_address_new_container, "6720", "Szeged", "Kossuth utca 1.");
        // A guest ticks the terms, and here asks for an account too.
        Activity done = orderAsGuest(checkout, "Guest1234", null);

        assertTrue(shownTexts(done).contains("We have sent the order details to gabor@example.com."));
        // Registering with the order leaves the app signed in as the new customer.
        assertTrue(TokenManager.getInstance().isLoggedIn());
        assertEquals("gabor@example.com",
                ApiManager.getInstance().getUserApi().getUserData().execute().body().getUser().getEmail());
        assertTrue(shownTexts(done).contains("Order number: #" + lastOrder().getNumber()));
        // The shipping address given at checkout becomes the first entry of the new account's
        // address book.
        assertEquals("Szeged",
                ApiManager.getInstance().getUserApi().getAddress().execute().body().getAddresses().get(0).getCity());
    }

    /**
     * A guest orders to a new address in Szeged; then, on the same device, a second order goes to
     * an address added in the list (Pecs) and the guest registers with the e-mail address. With a
     * street given, billing is chosen from the list. Returns the second order as the server keeps it.
     */
    private static Details secondGuestOrder(String email, String billingStreet) throws Exception {
        // One item per order; the cart is filled again before the second checkout.
        add(101, 1);
        CheckoutActivity first = openCheckout(openCart(launch()));
        asGuest(first, email);
        addShippingAddress(first, R.id.checkout_shipping_home_address_new_container, "6720", "Szeged", "Kossuth utca 1.");
        // The first order is placed without registration and with the billing address as given.
        orderAsGuest(first, null, null);

        add(101, 1);
        // launch() again for a new checkout of the same guest.
        CheckoutActivity second = openCheckout(openCart(launch()));
        asGuest(second, email);
        // Unlike the first order's "new" row, here the existing address row is tapped and the add
        // button is used in the list.
        addShippingAddress(second, R.id.checkout_shipping_home_address_container, "7621", "Pecs", "Kiraly utca 2.");
        orderAsGuest(second, "Guest1234", billingStreet);
        return ApiManager.getInstance().getUserApi().getOrderDetails(lastOrder().getEntityId()).execute().body()
                .getOrderDetails();
    }

    @Test
    public void guestRegisteringAtTheOrderGetsItShippedToTheAddressShown() throws Exception {
        // The server formats the address as "last first, street, city, postcode".
        assertEquals("Vendeg Gabor, Kiraly utca 2., Pecs, 7621",
                secondGuestOrder("vendeg@example.com", null).getShippingAddress());
    }

    @Test
    public void billingAddressChosenFromTheListLeavesTheShippingAddressShown() throws Exception {
        // Billing takes the first order's Szeged address from the list, while shipping stays on
        // the Pecs address shown.
        Details order = secondGuestOrder("szamla@example.com", "Kossuth utca 1.");
        assertEquals("Vendeg Gabor, Kiraly utca 2., Pecs, 7621", order.getShippingAddress());
        assertEquals("Vendeg Gabor, Kossuth utca 1., Szeged, 6720", order.getBillingAddress());
    }

    @Test
    public void confirmationShowsTheDeliveryTimeAndLeadsToStartAndTheRatingPrompt() throws Exception {
        add(101, 2);
        MainActivity main = launch();
        tap(main, R.id.menu_profile_container);
        // Signing in from the profile first lets the checkout open past the login gate.
        signIn(main);
        CheckoutActivity checkout = openCheckout(openCart(main));

        // Demo lives where the shop's own courier delivers: a courier slot is chosen.
        tap(checkout, R.id.checkout_shipping_type_rossmann_courier_container);
        TimeFrameActivity slots = forResult(checkout, TimeFrameActivity.class);
        RecyclerView list = slots.findViewById(R.id.rossmann_courier_time_frame_list);
        // A RecyclerView creates rows only after layout. Measuring with spec 0 (unspecified) and
        // laying out 1080×4000 makes the first slot a child that can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        CartTest.tap(list.getChildAt(0));
        tap(slots, R.id.timeframe_save_selection);
        returnResult(checkout, slots);
        settle(checkout);
        tap(checkout, R.id.checkout_shipping_next_button);
        billingAndPayment(checkout, R.id.checkout_payment_cash_on_delivery);
        tap(checkout, R.id.checkout_order_button);

        SuccesfulPurchaseActivity done = next(checkout);
        // The first slot is expected tomorrow from 8:00 to 12:00; plusDays carries over month
        // ends, so the day of month is taken afterwards.
        int day = LocalDate.now().plusDays(1).getDayOfMonth();
        assertTrue(shownTexts(done).containsAll(List.of("Order number: #" + lastOrder().getNumber(),
                "We have sent the order details to demo@example.com.")));
        assertTrue(text(done, R.id.text_timeframe).endsWith(" " + day + "., 8:00–12:00"));

        // Back to the start; a second later the app asks to be rated.
        tap(done, R.id.successful_purchase_toStartScreen);
        assertTrue(done.isFinishing());
        MainActivity start = next(done);
        // Moves the main looper's clock ahead one second so that the delayed start of the rating
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RateAppActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedShippingChoiceKeepsTheShippingStepOpen() throws Exception {
        signInDemo();
        add(103, 1);
        // Opens the checkout straight from an intent built with the server cart, without the cart
        // screen.
        CheckoutActivity checkout = start(CheckoutActivity.getIntent(RuntimeEnvironment.getApplication(), serverCart()));
        settle(checkout);

        // A time frame kept from an earlier day is no longer offered.
        checkout.getPresenter().onTimeFrameSelected(new Gson().fromJson(
                "{\"date\":\"2020-01-01\",\"hour\":8,\"size\":2,\"string\":\"2020-01-01 8-10\"}", ShippingTime.class));
        tap(checkout, R.id.checkout_shipping_next_button);
        // The refusal shows a message and leaves the billing step hidden, so the shipping step
        // stays current.
        assertTrue(shownTexts(checkout).contains("This time frame cannot be chosen."));
        assertFalse(checkout.findViewById(R.id.checkout_billing_next_button).isShown());
        assertTrue(checkout.findViewById(R.id.checkout_shipping_next_button).isShown());

        // Demo's cart is left empty for the other tests.
        String item = serverCart().getCartProductItems().get(0).getItemId();
        // Setting the item's quantity to 0 removes it from the cart.
        ApiManager.getInstance().getCheckoutApi()
                .updateCart(new UpdateCartRequestBody(List.of(new CartItem(item, 0)))).execute();
    }

    @Test
    public void cardPaymentResultsDecideBetweenMessageAndConfirmation() throws Exception {
        signInDemo();
        add(103, 1);
        CheckoutActivity checkout = start(CheckoutActivity.getIntent(RuntimeEnvironment.getApplication(), serverCart()));
        settle(checkout);
        tap(checkout, R.id.checkout_shipping_next_button);
        billingAndPayment(checkout, R.id.checkout_payment_card);
        tap(checkout, R.id.checkout_order_button);

        // Choosing card payment opens the payment page screen, whose intent carries the redirect
        // URL.
        Intent payPage = forResult(checkout, SimplePayActivity.class).getIntent();
        assertTrue(payPage.getStringExtra("EXTRA_SIMPLE_PAYMENT_REDIRECT_URL").contains("otp_simple/pay?tx="));

        // A canceled result with an error message keeps the checkout open, shows the message and
        // leaves the order button enabled for another try.
        shadowOf(checkout).receiveResult(payPage, Activity.RESULT_CANCELED,
                new Intent().putExtra("EXTRA_ERROR_MESSAGE", "The card payment was not completed."));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTexts(checkout).contains("The card payment was not completed."));
        assertFalse(checkout.isFinishing());
        assertTrue(checkout.findViewById(R.id.checkout_order_button).isEnabled());

        // The order already appears in the order list here, after the canceled payment; its number
        // is what a successful payment returns.
        String number = lastOrder().getNumber();
        // An OK result with the order number opens the confirmation for that order.
        shadowOf(checkout).receiveResult(payPage, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ORDER_ID", number));
        shadowOf(Looper.getMainLooper()).idle();
        Activity done = next(checkout);
        assertTrue(shownTexts(done).contains("Order number: #" + number));
    }
}

package hu.alvetor.rossmann.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.api.CheckoutApi;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.bo.response.otpsimple.token.OtpSimpleTokenItem;
import hu.alvetor.rossmann.ui.cart.CartActivity;
import hu.alvetor.rossmann.ui.checkout.simplepay.SimplePayActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;

/**
 * Paying by card: on the payment page, or at one click with a stored card; and the stored cards.
 * The payment page stands in for a billing service and answers unpaid unless a test says paid.
 */
public class CardPaymentTest extends CheckoutTestBase {

    @After
    public void unpaid() {
        ShopServer.setCardPaymentsPaid(false);
    }

    /** From the cart to checkout, through shipping and billing to the chosen card payment. */
    private static CheckoutActivity checkoutToCardPayment() throws Exception {
        ApiManager.getInstance().getCheckoutApi().addToCart(new AddToCartRequestBody(104, 1)).execute();
        MainActivity main = launch();
        CartActivity cart = tap(main, main.findViewById(R.id.main_cart));
        waitFor(() -> cart.getPresenter().getCurrentCartSummary() != null);
        CheckoutActivity checkout = tap(cart, cart.findViewById(R.id.cart_order_button));
        waitFor(() -> checkout.findViewById(R.id.checkout_shipping_next_button).isEnabled());
        click(checkout.findViewById(R.id.checkout_shipping_next_button));
        waitFor(() -> checkout.findViewById(R.id.checkout_billing_next_button).isShown());
        click(checkout.findViewById(R.id.checkout_billing_next_button));
        waitFor(() -> checkout.findViewById(R.id.checkout_payment_card).isShown());
        click(checkout.findViewById(R.id.checkout_payment_card));
        return checkout;
    }

    /** Places the order and opens the payment page it leads to. */
    private static SimplePayActivity order(CheckoutActivity checkout) throws Exception {
        return tap(checkout, checkout.findViewById(R.id.checkout_order_button));
    }

    /** The address of the page's link. */
    private static String link(SimplePayActivity page, String label) throws Exception {
        String url = page.getIntent().getStringExtra(SimplePayActivity.EXTRA_SIMPLE_PAYMENT_REDIRECT_URL);
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + label + "<").matcher(html);
        assertTrue(html, link.find());
        return link.group(1);
    }

    /** Follows the page's link, as the WebView hands a tapped link to its client. */
    private static void follow(SimplePayActivity page, String label) throws Exception {
        open(page, link(page, label));
    }

    private static void open(SimplePayActivity page, String url) {
        WebView webView = page.findViewById(R.id.checkout_simple_webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void cardPaymentIsCancelledThenPaidAndThenMadeWithTheStoredCard() throws Exception {
        signInDemo();
        CheckoutApi api = ApiManager.getInstance().getCheckoutApi();
        int cards = api.getOtpSimpleTokens().execute().body().getTokens().size();
        CheckoutActivity checkout = checkoutToCardPayment();
        click(checkout.findViewById(R.id.checkout_payment_card_store_card_checkbox_layout));
        click(checkout.findViewById(R.id.checkout_payment_next_button));

        // Cancelled on the payment page: back at checkout with the shop's word.
        SimplePayActivity page = order(checkout);
        follow(page, "Cancel");
        returnTo(page, checkout);
        assertTrue(shownTexts(checkout).contains("The payment has been cancelled."));

        // Tried again and paid: the order is confirmed and the card stored.
        ShopServer.setCardPaymentsPaid(true);
        // The order button takes one tap in four seconds.
        Thread.sleep(4000);
        page = order(checkout);
        follow(page, "Pay");
        returnTo(page, checkout);
        assertTrue(shownTexts(next(checkout)).toString().contains("Order number: #"));
        assertEquals(cards + 1, api.getOtpSimpleTokens().execute().body().getTokens().size());

        // Next time a stored card is offered and pays at one click.
        CheckoutActivity again = checkoutToCardPayment();
        waitFor(() -> again.findViewById(R.id.checkout_payment_card_number).isShown());
        click(again.findViewById(R.id.checkout_payment_next_button));
        assertTrue(shownTexts(tap(again, again.findViewById(R.id.checkout_order_button))).contains("Thank you for your order!"));
    }

    @Test
    public void cancelThatCannotReachTheShopStillReturnsToCheckout() throws Exception {
        // The shop starts again from its seed, where no card is stored, so the order opens the payment page.
        int port = java.net.URI.create(ShopServer.baseUrl()).getPort();
        ShopServer.start(port);
        signInDemo();
        CheckoutActivity checkout = checkoutToCardPayment();
        click(checkout.findViewById(R.id.checkout_payment_next_button));
        SimplePayActivity page = order(checkout);
        String cancel = link(page, "Cancel");
        ShopServer.stop();
        try {
            open(page, cancel);
            waitFor(page::isFinishing);
        } finally {
            ShopServer.start(port);
        }
        returnTo(page, checkout);
        assertTrue(shownTexts(checkout).contains(checkout.getString(R.string.checkout_payment_card_cancel_api_error)));
    }

    /** Pays an order by card and stores the card, as an earlier purchase would have. */
    private static void storeCard() throws Exception {
        CheckoutApi api = ApiManager.getInstance().getCheckoutApi();
        api.addToCart(new AddToCartRequestBody(104, 1)).execute();
        api.setShippingMethod("1").execute();
        api.savePayment("aion_simple").execute();
        String page = api.registerOtpSimplePaymentOneClick(1, "1").execute().body().getRedirectURl();
        ShopServer.setCardPaymentsPaid(true);
        assertTrue(api.otpSimplePaymentSuccess(page.replace("/pay?", "/success?")).execute().body().isSuccessful());
        ShopServer.setCardPaymentsPaid(false);
    }

    private static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed: " + shownTexts(list));
    }

    @Test
    public void storedCardIsViewedRemovedAndChosen() throws Exception {
        signInDemo();
        storeCard();
        storeCard();
        List<OtpSimpleTokenItem> stored = ApiManager.getInstance().getCheckoutApi().getOtpSimpleTokens().execute().body().getTokens();
        OtpSimpleTokenItem kept = stored.get(stored.size() - 2);
        OtpSimpleTokenItem removed = stored.get(stored.size() - 1);
        CheckoutActivity checkout = checkoutToCardPayment();
        waitFor(() -> checkout.findViewById(R.id.checkout_payment_card_data_layout).isShown());
        Activity cards = tap(checkout, checkout.findViewById(R.id.checkout_payment_card_data_layout));
        RecyclerView list = cards.findViewById(R.id.stored_card_list);

        // Viewed, then removed from its page.
        Activity info = tap(cards, row(list, removed.getCardNumberMask()).findViewById(R.id.stored_card_list_item_edit_button));
        assertTrue(shownTexts(info).containsAll(List.of(removed.getCardNumberMask(), removed.getCardExpireFormatted(), "Active")));
        click(info.findViewById(R.id.card_info_remove_button));
        returnTo(info, cards);
        waitFor(() -> shownTexts(cards).contains("Card removed."));
        assertFalse(shownTexts(list).contains(removed.getCardNumberMask()));
        assertFalse(ApiManager.getInstance().getCheckoutApi().getOtpSimpleTokens().execute().body().getTokens().contains(removed));

        // Chosen: checkout pays with it.
        click(row(list, kept.getCardNumberMask()));
        returnTo(cards, checkout);
        assertEquals(kept.getCardNumberMask(), ((TextView) checkout.findViewById(R.id.checkout_payment_card_number)).getText().toString());
    }

    @Test
    public void unpaidPaymentsLeaveCheckoutReadyToTryAgain() throws Exception {
        signInDemo();
        storeCard();
        CheckoutActivity checkout = checkoutToCardPayment();
        waitFor(() -> checkout.findViewById(R.id.checkout_payment_card_number).isShown());
        click(checkout.findViewById(R.id.checkout_payment_next_button));
        View orderButton = checkout.findViewById(R.id.checkout_order_button);

        // The stored card is declined at one click.
        click(orderButton);
        waitFor(() -> shownTexts(checkout).contains("The card payment was declined."));
        assertTrue(orderButton.isEnabled());

        // With a new card instead, the payment page answers unpaid.
        click(checkout.findViewById(R.id.checkout_payment_modify));
        Activity cards = tap(checkout, checkout.findViewById(R.id.checkout_payment_card_data_layout));
        click(row(cards.findViewById(R.id.stored_card_list), "Pay with a new card"));
        returnTo(cards, checkout);
        click(checkout.findViewById(R.id.checkout_payment_next_button));
        Thread.sleep(4000);
        SimplePayActivity page = order(checkout);
        follow(page, "Pay");
        returnTo(page, checkout);
        assertTrue(shownTexts(checkout).contains("The card payment was not completed."));
        assertTrue(orderButton.isEnabled());
    }
}

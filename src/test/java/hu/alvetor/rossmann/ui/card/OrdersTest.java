/*
 * Tests the order history and an order's detail screen against the test shop server. One test
 * creates 22 orders for the demo customer in a known order, cash ones through placeOrder and two
 * card ones through placeCardOrder, then checks paging from newest to oldest, the status icons and
 * one order's details. The other test checks the empty screen for a new customer. statusIcon reads
 * which drawable resource an order row's icon was built from.
 */
package hu.alvetor.rossmann.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.api.CheckoutApi;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import shopserver.ShopServer;

/** Order history (profile, Orders): paged list with a status icon per order, and an order's details. */
public class OrdersTest extends CardTestBase {

    @Test
    public void historyPagesAndOpensOrderDetails() throws Exception {
        signIn(DEMO, "Demo1234");
        placeOrder(113, 1);
        placeCardOrder(true);
        placeCardOrder(false);
        // Orders are numbered in the order placed: 113 is #1, the paid card order #2, the
        // cancelled one #3, and these nineteen #4 to #22. Newest first, position 0 is #22, 19 is
        // #3, 20 is #2 and 21 is #1.
        for (int i = 0; i < 19; i++) {
            placeOrder(104, 1);
        }
        Activity orders = openFromProfile(R.id.profile_order_container);
        RecyclerView list = orders.findViewById(R.id.order_list);
        // First page: the newest 20 orders and the loading row.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        layout(orders);
        assertTrue(shownTexts(list.findViewHolderForAdapterPosition(0).itemView).contains("100000022"));
        assertEquals(R.drawable.ic_hourglass_circled_20dp, statusIcon(list, 0));

        // Scrolling down loads the second page, which holds the two oldest orders and ends paging.
        list.scrollToPosition(20);
        layout(orders);
        // Twenty plus two orders and no loading row give 22 items once the last page is in.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        layout(orders);
        assertEquals(R.drawable.ic_cancel_circled_20dp, statusIcon(list, 19));
        assertEquals(R.drawable.ic_check_circled_20dp, statusIcon(list, 20));
        assertTrue(shownTexts(list.findViewHolderForAdapterPosition(21).itemView).contains("100000001"));

        // Position 20 is order #2, the paid card order, so its details must name the card payment.
        tap(list.findViewHolderForAdapterPosition(20).itemView);
        waitFor(() -> shownTexts(orders).contains("Card payment"));
        List<String> details = shownTexts(orders);
        System.out.println("Order details show: " + details);
        assertTrue(details.toString(), details.containsAll(List.of("100000002", "Sikeres", "Micellar water 400 ml",
                "Demo Anna", "Andrassy ut 10.", "1061, Budapest")));
        // No coupon was used on that order, so no discount line may appear.
        assertFalse(details.contains("Discount"));
    }

    @Test
    public void noOrdersShowEmptyScreen() throws Exception {
        signUp("empty@example.com");
        Activity orders = openFromProfile(R.id.profile_order_container);
        // The empty layout is waited for, and the loader must be gone by then.
        waitFor(() -> orders.findViewById(R.id.order_list_empty_layout).isShown());
        assertTrue(loaderGone(orders));
        assertTrue(shownTexts(orders).toString(), shownTexts(orders).contains(orders.getString(R.string.order_list_empty_screen_text)));
    }

    /** A card order, paid or cancelled on the payment page. */
    private static void placeCardOrder(boolean pay) throws Exception {
        // Each card order puts one item of product 104 in the cart, picks shipping "1" and the
        // "aion_simple" payment, then opens the payment page.
        CheckoutApi api = ApiManager.getInstance().getCheckoutApi();
        api.addToCart(new AddToCartRequestBody(104, 1)).execute();
        api.setShippingMethod("1").execute();
        api.savePayment("aion_simple").execute();
        String page = api.startOtpSimplePayment("1").execute().body().getRedirectURl();
        if (pay) {
            // The server is switched to paid only around the success call and switched back at
            // once, so later card payments are not marked paid.
            ShopServer.setCardPaymentsPaid(true);
            // The success and cancel addresses are built from the payment page's address by
            // swapping its "otp_simple/pay" part.
            api.otpSimplePaymentSuccess(page.replace("otp_simple/pay", "otp_simple/success")).execute();
            ShopServer.setCardPaymentsPaid(false);
        } else {
            api.cancelOtpSimplePayment(page.replace("otp_simple/pay", "otp_simple/cancel")).execute();
        }
    }

    private static int statusIcon(RecyclerView list, int position) {
        // The row must be laid out at that position, or findViewHolderForAdapterPosition returns
        // null and this line throws.
        ImageView icon = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.order_item_status_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}

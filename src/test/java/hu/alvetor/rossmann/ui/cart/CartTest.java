/*
 * Tests the cart screen opened from the main screen's toolbar against the test shop server. Items
 * are put into the cart on the server through add before launch, then the test works the rows and
 * checks both the screen and serverCart, the server's summary. openCart and settle wait for
 * loading and reloads, row lays out the list and finds a row by text, and otherCustomerBuys places
 * an order as the demo customer over plain HTTP. add, serverCart, openCart and tap have package
 * access, so other tests in this package can call them.
 */
package hu.alvetor.rossmann.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;


import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.bo.request.cart.ProductOption;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.BarcodeCaptureActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import shopserver.ShopServer;

/** The cart: items, quantities, removal, totals and coupons, opened from the main screen's toolbar. */
public class CartTest extends ShopServerTest {


    /** Puts a product into this app's cart on the server; options come as code, value pairs. */
    static void add(int productId, int qty, String... options) throws Exception {
        // Options come in code, value pairs, so an odd count makes options[i + 1] run past the
        // array's end.
        AddToCartRequestBody body = new AddToCartRequestBody(productId, qty);
        for (int i = 0; i < options.length; i += 2) {
            body.addOption(new ProductOption(options[i], options[i + 1]));
        }
        // Fails the test unless the server reports the addition as a success.
        assertTrue(ApiManager.getInstance().getCheckoutApi().addToCart(body).execute().body().isResponseStatusSuccess());
    }

    static CartSummary serverCart() throws Exception {
        return ApiManager.getInstance().getCheckoutApi().getCartSummary().execute().body().getSummary();
    }

    /** Opens the cart from the toolbar's cart icon and waits until it has loaded. */
    static CartActivity openCart(MainActivity main) throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The cart item is waited for because the toolbar menu may not be built when the activity
        // starts.
        waitFor(() -> toolbar.getMenu().findItem(R.id.main_cart) != null);
        // The click goes to the item's action view, the cart icon shown in the toolbar.
        toolbar.getMenu().findItem(R.id.main_cart).getActionView().performClick();
        CartActivity cart = next(main);
        // Waits until the presenter holds a summary, then settle lets any reload finish.
        waitFor(() -> cart.getPresenter().getCurrentCartSummary() != null);
        settle(cart);
        return cart;
    }

    /** A tap, then the main looper runs, as between a user's taps (ButterKnife drops taps until it has). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the quantity changes' delay and the cart's reload. */
    private static void settle(CartActivity cart) throws Exception {
        // Advances the main looper by 500 ms so delayed quantity updates are sent; the wait for
        // the hidden progress bar then covers the reload that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> cart.findViewById(R.id.cart_progressbar).getVisibility() == View.GONE);
    }

    /** The list row showing the text (a product's name), or the last row (the coupon row) for null. */
    private static View row(CartActivity cart, String text) {
        RecyclerView list = cart.findViewById(R.id.cart_list);
        // Laying the list out in a 1080 by 6000 box gives it room to create a child for each row
        // before the search.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text != null && shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // A text that matches no row gives null, which tests use to check that a row is gone.
        return text == null ? list.getChildAt(list.getChildCount() - 1) : null;
    }

    private static Item line(CartSummary summary, String name) {
        // Returns the first line with that name, or null when the cart has none.
        return summary.getCartProductItems().stream().filter(i -> i.getName().equals(name)).findFirst().orElse(null);
    }

    private static List<String> dialogTexts() {
        return shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Another customer, on another device, buys a product: demo logs in and orders it, paying cash. */
    private static void otherCustomerBuys(int productId) throws Exception {
        // A separate client and token keep this purchase apart from the app's own session and
        // cart.
        OkHttpClient client = new OkHttpClient();
        String token = post(client, "customer/login", "\"username\":\"demo@example.com\",\"password\":\"Demo1234\"")
                .replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        // Begins with a comma so it can follow the other fields. post wraps the whole list in
        // braces to make a JSON object.
        String t = ",\"access_token\":\"" + token + "\"";
        post(client, "cart/add", "\"product_id\":" + productId + ",\"qty\":1" + t);
        post(client, "checkout/saveShippingMethod", "\"shipping_method\":\"1\"" + t);
        post(client, "checkout/savePayment", "\"payment_method\":\"cashondelivery\"" + t);
        assertTrue(post(client, "checkout/saveOrder", "\"accept-terms\":\"1\",\"accept-privacy\":\"1\"" + t).contains("success"));
    }

    private static String post(OkHttpClient client, String path, String fields) throws Exception {
        Request request = new Request.Builder().url(ShopServer.baseUrl() + path)
                .post(RequestBody.create(MediaType.get("application/json"), "{" + fields + "}")).build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            // try-with-resources closes the response once its body has been read into a string.
            return response.body().string();
        }
    }

    @Test
    public void cartShowsItemsAndChangesQuantitiesAndRemovesAfterConfirmation() throws Exception {
        add(101, 2);
        add(116, 1, "colour", "black", "pack", "2");
        add(110, 5);
        // Someone else buys product 110 after this cart already took five, and the test then
        // expects the nappies row to be marked unavailable.
        otherCustomerBuys(110);
        CartActivity cart = openCart(launch());

        View cream = row(cart, "Hydrating day cream 50 ml");
        // The cream row must show its discount, quantity and both prices, with the badge visible.
        assertTrue(shownTexts(cream).containsAll(List.of("-20%", "2", "2 499", "1 999")));
        assertEquals(View.VISIBLE, cream.findViewById(R.id.cart_list_item_badge).getVisibility());
        assertTrue(shownTexts(row(cart, "Hair bands")).containsAll(List.of("Colour:", "Black", "Pack:", "2 pcs")));
        String unavailable = "This product is not available at the moment. Remove it to continue.";
        assertTrue(shownTexts(row(cart, "Nappies size 4 (7-18 kg) 52 pcs")).contains(unavailable));
        assertFalse(shownTexts(cream).contains(unavailable));

        // Ordering is held back by a tooltip while an item is unavailable.
        tap(cart.findViewById(R.id.cart_order_button));
        assertTrue(shownTexts(shadowOf(cart.getApplication()).getLatestPopupWindow().getContentView())
                .contains("Some products in your cart are not available. Remove them before ordering."));
        // No activity may be started, because the order was held back.
        assertNull(shadowOf(cart).peekNextStartedActivity());

        // Removal asks first: "No" keeps the item, "Remove" takes it out.
        tap(row(cart, "Nappies size 4 (7-18 kg) 52 pcs").findViewById(R.id.cart_list_item_remove));
        assertTrue(dialogTexts().contains("Remove this product from the cart?"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_product_delete_no));
        settle(cart);
        // Three lines still on the server after "No" show the removal was not sent.
        assertEquals(3, serverCart().getCartProductItems().size());
        tap(row(cart, "Nappies size 4 (7-18 kg) 52 pcs").findViewById(R.id.cart_list_item_remove));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_product_delete_yes));
        settle(cart);
        assertNull(line(serverCart(), "Nappies size 4 (7-18 kg) 52 pcs"));
        // The server check comes first; the row then disappears once the screen has reloaded.
        waitFor(() -> row(cart, "Nappies size 4 (7-18 kg) 52 pcs") == null);

        tap(row(cart, "Hydrating day cream 50 ml").findViewById(R.id.quantity_increase));
        settle(cart);
        assertEquals(3, (int) line(serverCart(), "Hydrating day cream 50 ml").getQuantity());
        // 3 x 1 999 + 699 = 6 696 Ft, 8 304 Ft short of free shipping.
        assertTrue(shownTexts(cart).containsAll(List.of("Add 8 304 Ft more for free shipping.", "6 696 Ft")));
        assertTrue(shownTexts(row(cart, "Hydrating day cream 50 ml")).contains("3"));
    }

    @Test
    public void couponTypedOrScannedIsAppliedRemovedAndDetailed() throws Exception {
        add(101, 3);
        CartActivity cart = openCart(launch());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_summary_discount).getVisibility());

        // The coupon row opens from its header.
        tap(row(cart, null).findViewById(R.id.cart_coupon_header));
        ((EditText) row(cart, null).findViewById(R.id.cart_coupon_item_edittext)).setText("SPRING10");
        tap(row(cart, null).findViewById(R.id.coupon_item_submit));
        settle(cart);
        assertEquals("SPRING10", serverCart().getCoupons().get(0).code);
        // With three items at 1 999 Ft each (5 997 Ft), the discount is 600, and 5 997 less 600 is
        // the 5 397 Ft shown next.
        assertEquals("600", ((TextView) cart.findViewById(R.id.cart_summary_discount)).getText().toString());
        assertTrue(shownTexts(row(cart, null)).contains("SPRING10"));
        assertTrue(shownTexts(cart).contains("5 397 Ft"));

        tap(cart.findViewById(R.id.cart_summary_discount_label));
        Dialog details = ShadowDialog.getLatestDialog();
        RecyclerView discounts = details.findViewById(R.id.dialog_discount_detail_list);
        // The dialog's list is laid out by hand so its rows exist for dialogTexts.
        discounts.measure(0, 0);
        discounts.layout(0, 0, 1080, 2000);
        assertTrue(dialogTexts().containsAll(List.of("Spring coupon 10%", "600")));
        tap(details.findViewById(R.id.dialog_discount_detail_bact_to_cart));

        RecyclerView coupons = row(cart, null).findViewById(R.id.coupon_list);
        // Removing the applied coupon clears it on the server and hides the discount line again.
        tap(coupons.getChildAt(0).findViewById(R.id.coupon_item_remove));
        settle(cart);
        assertTrue(serverCart().getCoupons().isEmpty());
        assertEquals(View.GONE, cart.findViewById(R.id.cart_summary_discount).getVisibility());

        // A printed coupon is scanned by its barcode.
        shadowOf(cart.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(row(cart, null).findViewById(R.id.button_card_reader));
        Activity scanner = next(cart);
        ViewGroup camera = scanner.findViewById(R.id.container_scan_view);
        assertTrue(((RemoteView) camera.getChildAt(0)).feed("2990000005007", HmsScan.EAN13_SCAN_TYPE));
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner must put the scanned code into its result intent under EXTRA_BARCODE.
        assertEquals("2990000005007",
                shadowOf(scanner).getResultIntent().getStringExtra(BarcodeCaptureActivity.EXTRA_BARCODE));
        // Hands the scanner's result back to the cart as an activity result, for the request the
        // cart started.
        shadowOf(cart).receiveResult(shadowOf(cart).getNextStartedActivityForResult().intent,
                shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle(cart);
        assertEquals("2990000005007", serverCart().getCoupons().get(0).code);
        // 5 997 less a 1 000 Ft discount gives the 4 997 Ft shown.
        assertTrue(shownTexts(cart).contains("4 997 Ft"));
    }

    @Test
    public void refusedChangesKeepTheCartAndSayWhy() throws Exception {
        add(114, 5);
        CartActivity cart = openCart(launch());

        tap(row(cart, null).findViewById(R.id.cart_coupon_header));
        tap(row(cart, null).findViewById(R.id.coupon_item_submit));
        // An empty code is refused at once, without a settle, so no server call is waited on.
        assertTrue(shownTexts(row(cart, null)).contains("Enter a coupon code."));
        ((EditText) row(cart, null).findViewById(R.id.cart_coupon_item_edittext)).setText("NOSUCH");
        tap(row(cart, null).findViewById(R.id.coupon_item_submit));
        settle(cart);
        waitFor(() -> shownTexts(row(cart, null)).contains("The coupon code is not valid."));
        // An unknown code leaves the server's coupon list empty.
        assertTrue(serverCart().getCoupons().isEmpty());

        // 5 is the most one order may hold of this gel.
        tap(row(cart, "Intimate gel 100 ml").findViewById(R.id.quantity_increase));
        settle(cart);
        waitFor(() -> shownTexts(cart).contains("You can buy at most 5 pieces of Intimate gel 100 ml."));
        TextView quantity = row(cart, "Intimate gel 100 ml").findViewById(R.id.quantity_text);
        assertEquals("5", quantity.getText().toString());
        // The refused increase leaves five both on screen and on the server. The order button
        // stays enabled, since the cart itself is valid.
        assertEquals(5, (int) serverCart().getCartProductItems().get(0).getQuantity());
        assertTrue(cart.findViewById(R.id.cart_order_button).isEnabled());
    }
}

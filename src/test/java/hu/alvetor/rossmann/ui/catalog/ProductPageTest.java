/*
 * Exercises the product detail page: choosing options before adding to the cart, the cart
 * quantity, badges and danger icons, price and stock alerts, and the product's document and
 * shipping pages. Pages come from `product(main, id)` or from walking the category tree. Results
 * are checked both on screen and, for the cart and the alerts, by asking the shop and checkout
 * APIs afterwards. `choose` and `rowsOf` make spinners and list views usable in the test
 * environment by opening, selecting and laying them out by hand.
 */
package hu.alvetor.rossmann.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.ui.categorylist.CategoryListFragment;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.ui.view.SpinnerView;

/** The product page: options, price and cart, badges, alerts, documents. */
public class ProductPageTest extends CatalogTest {

    /**
     * Returns the text of the `TextView` with this id inside `page`.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens the drop-down, picks the value and closes it. */
    private static void choose(View page, int spinnerId, int position) throws Exception {
        // `performClick` opens the drop-down and `setSelection` picks the value.
        // `onWindowFocusChanged(true)` reports focus coming back once the drop-down has closed,
        // and `settle` lets the posted work run.
        SpinnerView spinner = page.findViewById(spinnerId);
        spinner.performClick();
        spinner.setSelection(position);
        spinner.onWindowFocusChanged(true);
        settle();
    }

    @Test
    public void optionsPriceAddToCartAndQuantityInTheCart() throws Exception {
        MainActivity main = launch();
        Fragment start = shown(main);
        tap(main.findViewById(R.id.menu_categories_container));
        CategoryListFragment top = opened(main, start, CategoryListFragment.class);
        waitFor(() -> list(top).getAdapter() != null);
        tap(row(list(top), "Hair care"));
        CategoryListFragment hair = opened(main, top, CategoryListFragment.class);
        waitFor(() -> list(hair).getAdapter() != null);
        tap(row(list(hair), "Shampoos and accessories"));
        ProductListFragment products = opened(main, hair, ProductListFragment.class);
        waitFor(() -> texts(list(products), R.id.product_list_item_title).contains("Hair bands"));
        tap(row(list(products), "Hair bands"));
        ProductDetailFragment detail = opened(main, products, ProductDetailFragment.class);
        View page = detail.getView();
        // The second option's spinner appears only when the loaded product has two options, so its
        // visibility shows that the page is complete.
        waitFor(() -> page.findViewById(R.id.product_detail_option_two_spinner).isShown());
        assertEquals("Hair bands", text(page, R.id.product_detail_title));
        assertEquals("699", text(page, R.id.product_detail_price));
        assertEquals("699 Ft/pcs", text(page, R.id.product_detail_unit_price));
        assertEquals("2-3", text(page, R.id.product_detail_delivery_time));
        // The gallery has a single image for this product.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.product_detail_gallery)).getAdapter().getCount());

        // Each option left open shows its own error.
        View errorOne = page.findViewById(R.id.product_detail_option_one_error);
        View errorTwo = page.findViewById(R.id.product_detail_option_two_error);
        // Adding to the cart with no option chosen shows an error under both options.
        tap(page.findViewById(R.id.product_detail_cart_button));
        assertTrue(errorOne.isShown() && errorTwo.isShown());
        // Choosing the first option clears only its own error; the second option's error remains.
        choose(page, R.id.product_detail_option_one_spinner, 2);
        tap(page.findViewById(R.id.product_detail_cart_button));
        assertFalse(errorOne.isShown());
        assertTrue(errorTwo.isShown());
        assertEquals("Please choose one.", ((TextView) errorTwo).getText().toString());
        choose(page, R.id.product_detail_option_two_spinner, 2);

        // With both options chosen, the add succeeds and the quantity bar appears at the bottom.
        tap(page.findViewById(R.id.product_detail_cart_button));
        waitFor(() -> page.findViewById(R.id.product_detail_bottom_bar_quantity).isShown());
        assertEquals("1 added to the cart", text(page, R.id.product_detail_successful_add_text));
        assertEquals("In the cart: 1", text(page, R.id.product_detail_current_quantity_in_cart));

        // Increasing the quantity updates both the page's line and the cart badge in the toolbar.
        tap(page.findViewById(R.id.quantity_increase));
        waitFor(() -> text(page, R.id.product_detail_current_quantity_in_cart).equals("In the cart: 2"));
        waitFor(() -> ((TextView) main.findViewById(R.id.menu_cart_badge)).getText().toString().equals("2"));
        // Reads the cart from the checkout API to confirm the server side: quantity 2, and the
        // texts of the chosen options in order.
        Item line = ApiManager.getInstance().getCheckoutApi().getCartSummary().execute().body().getSummary()
                .getCartProductItems().get(0);
        assertEquals(2, (int) line.getQuantity());
        assertEquals(List.of("Pink", "4 pcs"), line.getOptions().stream().map(o -> o.getText()).collect(Collectors.toList()));
    }

    @Test
    public void badgesAndDangerIcons() throws Exception {
        MainActivity main = launch();
        // Product "101" carries a "New product" badge and exactly one classification icon.
        View cream = product(main, "101").getView();
        assertTrue(cream.findViewById(R.id.product_detail_badge_description).isShown());
        assertEquals("New product", text(cream, R.id.product_detail_badge_description));
        LinearLayout classifications = cream.findViewById(R.id.product_detail_classifications_content);
        waitFor(() -> classifications.isShown());
        assertEquals(1, classifications.getChildCount());
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.badge_bio,
                shadowOf(((ImageView) classifications.getChildAt(0)).getDrawable()).getCreatedFromResId());

        View colour = product(main, "108").getView();
        ListView danger = colour.findViewById(R.id.product_danger_icons);
        // The adapter holds one danger icon.
        assertEquals(1, danger.getAdapter().getCount());
        // The list must be laid out before `getChildAt(0)` returns a row to click.
        rowsOf(danger);
        danger.performItemClick(danger.getChildAt(0), 0, 0);
        // The tooltip for the clicked icon is the most recently shown popup window.
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Irritant", ((TextView) tooltip.getContentView().findViewById(R.id.text)).getText().toString());
    }

    private static void rowsOf(View view) {
        // Measures and lays out at an exact 1080 × 2000 size, which creates the child views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    @Test
    public void priceAndStockAlertsForAGuestAndForACustomer() throws Exception {
        MainActivity main = launch();
        // For a guest, both alert switches are shown on product "102".
        View page = product(main, "102").getView();
        waitFor(() -> page.findViewById(R.id.switch_product_detail_sale).isShown());
        assertTrue(page.findViewById(R.id.switch_product_detail_stock_notification).isShown());

        // A guest gives the e-mail address in the dialog.
        tap(page.findViewById(R.id.switch_product_detail_sale));
        // Tapping the sale switch as a guest opens a dialog that asks for an e-mail address.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.signup_email_field);
        email.setText("guest@example");
        tap(dialog.findViewById(R.id.dialog_signup_yes));
        // An address without a domain ending is rejected: the error shows and the dialog stays
        // open.
        assertTrue(dialog.findViewById(R.id.signup_email_error).isShown());
        email.setText("guest@example.com");
        tap(dialog.findViewById(R.id.dialog_signup_yes));
        // A valid address closes the dialog, and the page confirms the signup.
        assertFalse(dialog.isShowing());
        waitFor(() -> shownTexts(page).contains("We will let you know when this product is on sale."));
        // Signing up again through the API reports an existing signup, which proves the dialog
        // sent this address to the server.
        assertEquals("You have already signed up for this alert.", ApiManager.getInstance().getShopApi()
                .signUpForDiscountAlert("102", "guest@example.com").execute().body().getMessageText());

        // A customer is signed up with the address of the account.
        signInDemo();
        // Once signed in, the stock switch signs up right away, with the account's address and no
        // dialog.
        View again = product(main, "102").getView();
        waitFor(() -> again.findViewById(R.id.switch_product_detail_stock_notification).isShown());
        tap(again.findViewById(R.id.switch_product_detail_stock_notification));
        waitFor(() -> shownTexts(again).contains("We will let you know when this product is back in stock."));
        // The repeated API signup with the account's address reports that the earlier signup
        // reached the server.
        assertEquals("You have already signed up for this alert.", ApiManager.getInstance().getShopApi()
                .signUpForStockAlert("102", "demo@example.com").execute().body().getMessageText());
    }

    @Test
    public void productInfoDocumentAndShippingInformation() throws Exception {
        MainActivity main = launch();
        View page = product(main, "108").getView();
        // The document URL is read from the API, to build the intent the page must send.
        String sheet = ApiManager.getInstance().getShopApi().getProductSummary(108).execute().body().getProduct().getInfoFile();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(sheet));
        // Registers a viewer activity for this exact `ACTION_VIEW` intent, so that the intent
        // resolves to an activity in the test environment.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "pdf.viewer";
        viewer.activityInfo.name = "pdf.viewer.Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, viewer);
        assertTrue(page.findViewById(R.id.product_detail_info).isShown());
        tap(page.findViewById(R.id.product_detail_info));
        // The tap must start a view intent whose data is the document URL.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(sheet, opened.getDataString());

        // The shipping link opens a `WebInfoActivity` that loads the shop's shipping and payment
        // page.
        tap(page.findViewById(R.id.product_detail_shipping_info));
        WebInfoActivity info = start(shadowOf(main).getNextStartedActivity());
        assertEquals("https://shop.example/mobileapp/page/index/identifier/szallitas-es-fizetes",
                shadowOf((WebView) info.findViewById(R.id.web_info_webview)).getLastLoadedUrl());
    }
}

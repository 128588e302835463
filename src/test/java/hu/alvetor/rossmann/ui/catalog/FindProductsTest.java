/*
 * Checks the ways of reaching products other than the category tree: search with suggestions, the
 * deals page and its lists, the leaflet header, and the barcode reader. Each test launches the app
 * and follows the screens through the shared `CatalogTest` helpers. The expected product titles
 * are fetched from the same shop API the screens call, through `titles`, so the assertions follow
 * the served data rather than fixed lists.
 */
package hu.alvetor.rossmann.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.bestseller.BestsellerResponse;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.leaflet.Leaflet;
import hu.alvetor.rossmann.ui.barcodereader.BarcodeCaptureFragment;
import hu.alvetor.rossmann.ui.deals.DealSelectorFragment;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.ui.search.SearchActivity;
import retrofit2.Call;

/** Search, the deals, the leaflets and the barcode reader. */
public class FindProductsTest extends CatalogTest {

    /**
     * Runs the call synchronously and keeps the product titles in the order the API returned them,
     * for comparison with the list rows.
     */
    private static List<String> titles(Call<BestsellerResponse> call) throws Exception {
        return call.execute().body().getProducts().stream().map(ProductItem::getTitle).collect(Collectors.toList());
    }

    @Test
    public void searchWithSuggestionsThenResults() throws Exception {
        MainActivity main = launch();
        Fragment start = shown(main);
        // Tapping the start screen's search field starts `SearchActivity` for a result.
        tap(main.findViewById(R.id.start_search_field));
        SearchActivity search = forResult(main);

        RecyclerView suggestions = search.findViewById(R.id.search_suggestion_list);
        // With the field still empty, the screen shows six suggestions.
        waitFor(() -> shownRows(suggestions).size() == 6);
        assertEquals(List.of("cream", "shampoo", "nappies", "hair colour", "micellar water", "laundry gel"),
                shownRows(suggestions));
        EditText field = search.findViewById(R.id.search_field);
        field.setText("mice");
        // Typing narrows the suggestions to entries containing the text: here one search term and
        // one product title.
        waitFor(() -> shownRows(suggestions).size() == 2);
        assertEquals(List.of("micellar water", "Micellar water 400 ml"), shownRows(suggestions));
        // The add button takes a suggestion into the field, to type on.
        tap(row(suggestions, "micellar water").findViewById(R.id.search_suggestion_list_item_add));
        // The add button copies the suggestion into the field instead of searching right away.
        assertEquals("micellar water", field.getText().toString());
        // The search action ends the screen, with the query as its result.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());

        // Once `main` receives the result, it opens a results list titled with the query.
        backWithResult(main, search);
        ProductListFragment results = opened(main, start, ProductListFragment.class);
        waitFor(() -> !texts(list(results), R.id.product_list_item_title).isEmpty());
        assertEquals("micellar water", main.getTitle().toString());
        assertEquals(List.of("Micellar water 400 ml"), texts(list(results), R.id.product_list_item_title));
        // Texts of the first row in order: the discount badge, the title, then two pairs of price
        // and unit price.
        assertEquals(List.of("-23%", "Micellar water 400 ml", "1 299", "325 Ft/100 ml", "999", "250 Ft/100 ml"),
                shownTexts(list(results).getChildAt(0)));
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        MainActivity main = launch();
        Fragment start = shown(main);
        // Opens a search results list directly from its bundle, to reach a query without any
        // matches.
        hu.alvetor.rossmann.bl.FragmentManager.replaceWithBackStack(main.getSupportFragmentManager(),
                R.id.mainactivity_fragment_container, new ProductListFragment(), ProductListFragment.getBundleForSearch("lipstick"));
        ProductListFragment results = opened(main, start, ProductListFragment.class);
        waitFor(() -> results.getView().findViewById(R.id.empty_screen).isShown());
        assertEquals(List.of("No products found."), shownTexts(results.getView().findViewById(R.id.empty_screen)));
    }

    @Test
    public void dealsPageAndItsFourLists() throws Exception {
        MainActivity main = launch();
        Fragment start = shown(main);
        tap(main.findViewById(R.id.menu_deals_container));
        DealSelectorFragment deals = opened(main, start, DealSelectorFragment.class);
        RecyclerView dealList = deals.getView().findViewById(R.id.deal_list);
        // First page of all deals, 15 from offset 0, fetched from the API as the list the deals
        // page must show.
        List<String> all = titles(ApiManager.getInstance().getShopApi().getAllDeals(15, 0));
        waitFor(() -> texts(dealList, R.id.product_list_item_title).equals(all));

        // `tiles`, `lists` and `names` are matched by index: tile i must open a list with titles
        // `lists.get(i)` under title `names.get(i)`. The leaflet tile's list is compared with the
        // bestseller items.
        int[] tiles = {R.id.deals_other, R.id.deals_rossmann_plus, R.id.deals_babycard, R.id.deals_leaflet};
        List<List<String>> lists = List.of(
                titles(ApiManager.getInstance().getShopApi().getNormalDeals(15, 0)),
                titles(ApiManager.getInstance().getShopApi().getRossmannPlusDeals(15, 0)),
                titles(ApiManager.getInstance().getShopApi().getBabyCardDeals(15, 0)),
                titles(ApiManager.getInstance().getShopApi().getBestSellerItems()));
        List<String> names = List.of("Other offers", "Loyalty card offers", "Baby card offers", "Leaflet");
        for (int i = 0; i < tiles.length; i++) {
            // The page is looked up again on each round, because going back yields a new
            // `DealSelectorFragment`.
            Fragment page = shown(main);
            // The four tiles sit in the first row of the deal list.
            tap(rows(((RecyclerView) page.getView().findViewById(R.id.deal_list))).get(0).findViewById(tiles[i]));
            ProductListFragment products = opened(main, page, ProductListFragment.class);
            List<String> expected = lists.get(i);
            waitFor(() -> texts(list(products), R.id.product_list_item_title).equals(expected));
            assertEquals(names.get(i), main.getTitle().toString());
            main.onBackPressed();
            DealSelectorFragment back = opened(main, products, DealSelectorFragment.class);
            // After going back, the deal list still shows the same first page.
            assertEquals(all, texts(back.getView().findViewById(R.id.deal_list), R.id.product_list_item_title));
        }
    }

    @Test
    public void leafletsAsGridOrRowOpenTheLeafletPage() throws Exception {
        List<Leaflet> leaflets = ApiManager.getInstance().getShopApi().getLeaflets().execute().body();
        // Two leaflets make the catalog header a grid instead of a single row.
        assertEquals(2, leaflets.size());
        MainActivity main = launch();
        Fragment start = shown(main);
        tap(main.findViewById(R.id.menu_deals_container));
        DealSelectorFragment deals = opened(main, start, DealSelectorFragment.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The catalog menu item is visible in the toolbar while the deals page is shown.
        assertTrue(toolbar.getMenu().findItem(R.id.main_catalog).isVisible());
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.main_catalog));
        ProductListFragment catalog = opened(main, deals, ProductListFragment.class);
        // More than one row means the leaflet header and at least one bestseller have arrived.
        waitFor(() -> rows(list(catalog)).size() > 1);

        // Several leaflets: a grid of tiles above the bestsellers.
        RecyclerView grid = rows(list(catalog)).get(0).findViewById(R.id.product_list_catalog_container);
        // Each leaflet tile shows two texts, a title and a subtitle.
        assertEquals(List.of("Weekly leaflet", "Offers of the week", "Baby days", "Nappies and baby food on offer"),
                shownRows(grid));
        tap(row(grid, "Baby days"));
        // `start` brings up the `WebInfoActivity` from the intent the tap recorded. The page must
        // load the URL of the second leaflet, the one whose tile was tapped.
        WebInfoActivity page = start(shadowOf(main).getNextStartedActivity());
        assertEquals(leaflets.get(1).getUrl(), shadowOf((WebView) page.findViewById(R.id.web_info_webview)).getLastLoadedUrl());

        // One leaflet: a single row.
        main.onBackPressed();
        opened(main, catalog, DealSelectorFragment.class);
        Fragment before = shown(main);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.main_catalog));
        // Runs the pending fragment transaction, so that `shown` returns the new list rather than
        // the deals page.
        main.getSupportFragmentManager().executePendingTransactions();
        ProductListFragment single = (ProductListFragment) shown(main);
        // The header is given the first leaflet alone, which switches it to the single-row layout.
        single.showCatalogHeader(leaflets.subList(0, 1));
        waitFor(() -> rows(list(single)).size() > 1);
        assertEquals(List.of("Weekly leaflet", "Offers of the week"), shownTexts(rows(list(single)).get(0)));
        tap(rows(list(single)).get(0));
        page = start(shadowOf(main).getNextStartedActivity());
        // Tapping the single row loads the first leaflet's URL.
        assertEquals(leaflets.get(0).getUrl(), shadowOf((WebView) page.findViewById(R.id.web_info_webview)).getLastLoadedUrl());
    }

    @Test
    public void scannedBarcodeOpensItsProductOrSaysThereIsNone() throws Exception {
        // The camera permission is granted before launch, so that the scanner screen can create
        // its camera view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launch();
        Fragment start = shown(main);
        tap(main.findViewById(R.id.menu_barcode_container));
        BarcodeCaptureFragment scanner = opened(main, start, BarcodeCaptureFragment.class);
        // The camera view is the first child of the scanner's container.
        RemoteView camera = (RemoteView) scanner.scanViewContainer.getChildAt(0);

        // A code with no product only shows a message in the scanner's snackbar container and
        // stays on the scanner.
        assertTrue(camera.feed("5990000009999", HmsScan.EAN13_SCAN_TYPE));
        waitFor(() -> shownTexts(scanner.snackBarContainer).contains("No product found for this barcode."));

        // A known code opens the product's detail page in place of the scanner.
        assertTrue(camera.feed("5990000001044", HmsScan.EAN13_SCAN_TYPE));
        ProductDetailFragment product = opened(main, scanner, ProductDetailFragment.class);
        assertEquals("Micellar water 400 ml",
                ((TextView) product.getView().findViewById(R.id.product_detail_title)).getText().toString());
    }
}

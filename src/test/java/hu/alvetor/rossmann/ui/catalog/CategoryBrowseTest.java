/*
 * Drives the running app through the category tree, a category's product list and the filter
 * screens, and asserts what each screen shows. Each test starts from `launch()` and moves between
 * screens with taps. It gets each new screen from `opened`, passing it the fragment shown before,
 * and waits with `waitFor` wherever rows arrive asynchronously. Expected lists come either from
 * literals or from the same shop API the app calls. `acceptedAgo` resets the adult-content cache
 * singleton and seeds its stored timestamp, so that the one-day validity can be checked without
 * going through the UI.
 */
package hu.alvetor.rossmann.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.category.ProductItem;
import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.categorylist.CategoryListFragment;
import hu.alvetor.rossmann.ui.filter.FilterActivity;
import hu.alvetor.rossmann.ui.filter.select.SelectActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;

/** The category tree, a category's products page by page, and filtering and sorting them. */
public class CategoryBrowseTest extends CatalogTest {

    /** Opens the categories from the drawer, then the category of this name. */
    private static CategoryListFragment category(MainActivity main, String name) throws Exception {
        // The fragment shown before the tap is kept, so that `opened` can return the category list
        // that replaces it.
        Fragment before = shown(main);
        tap(main.findViewById(R.id.menu_categories_container));
        CategoryListFragment top = opened(main, before, CategoryListFragment.class);
        // The list gets its adapter only once the categories have arrived, so tapping a row before
        // then would find nothing.
        waitFor(() -> list(top).getAdapter() != null);
        tap(row(list(top), name));
        // The chosen category opens as a second `CategoryListFragment`, one level below the top.
        return opened(main, top, CategoryListFragment.class);
    }

    /** The gate as the app finds it on start, after an acceptance stored this long ago. */
    private static AdultContentResponseCache acceptedAgo(Duration ago) throws Exception {
        // Nulls the static `instance` field by reflection, so that `getInstance` builds a fresh
        // cache that reads the stored timestamp again, as on app start. Without this, an instance
        // left from an earlier call would keep its old state.
        Field instance = AdultContentResponseCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // `commit` writes synchronously, so the value is stored before `getInstance` reads it. The
        // stored time is now minus `ago`, for example now minus 23 h 59 min.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("ADULT_CONTENT_ACCEPTED_TIMESTAMP", System.currentTimeMillis() - ago.toMillis()).commit();
        return AdultContentResponseCache.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void categoryTreeLevelByLevelBehindTheAdultGate() throws Exception {
        MainActivity main = launch();
        // Drops any acceptance left from an earlier test, so the first tap on the adult category
        // shows the popup.
        AdultContentResponseCache.getInstance(main).removeCachedAcceptedResponse();
        Fragment start = shown(main);
        tap(main.findViewById(R.id.menu_categories_container));
        CategoryListFragment top = opened(main, start, CategoryListFragment.class);
        waitFor(() -> list(top).getAdapter() != null);
        assertEquals(List.of("Face care", "Hair care", "Baby", "Household"), texts(list(top), R.id.category_list_item_title));
        tap(row(list(top), "Household"));
        CategoryListFragment household = opened(main, top, CategoryListFragment.class);
        assertEquals("Household", main.getTitle().toString());
        waitFor(() -> list(household).getAdapter() != null);
        assertEquals(List.of("Detergents", "Intimate care"), texts(list(household), R.id.category_list_item_title));

        // The adult category asks first; declining stays on this level.
        View popup = household.getView().findViewById(R.id.view_adult_content_popup);
        // The popup is looked up once in the household view and reused, because it stays in that
        // fragment's layout between the two taps.
        tap(row(list(household), "Intimate care"));
        assertTrue(popup.isShown());
        tap(popup.findViewById(R.id.button_negative));
        assertFalse(popup.isShown());
        // The same instance still being shown proves that declining did not navigate.
        assertSame(household, shown(main));

        // A second tap shows the popup again; accepting it opens the product list.
        tap(row(list(household), "Intimate care"));
        tap(popup.findViewById(R.id.button_positive));
        ProductListFragment products = opened(main, household, ProductListFragment.class);
        waitFor(() -> texts(list(products), R.id.product_list_item_title).contains("Intimate gel 100 ml"));
        // After acceptance, a row of an adult product shows no adult-content overlay.
        assertFalse(row(list(products), "Intimate gel 100 ml").findViewById(R.id.container_adult_content).isShown());

        // Accepted once, the gate stays open.
        main.onBackPressed();
        // Going back yields a new category list instance whose adapter must load again before its
        // rows can be tapped.
        CategoryListFragment back = opened(main, products, CategoryListFragment.class);
        waitFor(() -> list(back).getAdapter() != null);
        tap(row(list(back), "Intimate care"));
        // No popup button is tapped here, so the product list opening directly proves the
        // acceptance is remembered.
        opened(main, back, ProductListFragment.class);
    }

    @Test
    public void adultContentStaysAcceptedForOneDay() throws Exception {
        // Checks both sides of the boundary: one minute under 24 hours still counts as accepted,
        // one minute over does not. Each call rebuilds the cache from the stored value.
        assertTrue(acceptedAgo(Duration.ofHours(24).minusMinutes(1)).hasCachedAcceptedResponse());
        assertFalse(acceptedAgo(Duration.ofHours(24).plusMinutes(1)).hasCachedAcceptedResponse());
    }

    @Test
    public void categoryProductsComeFifteenAPageAndComingBackFetchesNoPageTwice() throws Exception {
        // Reads up to 100 products of category "20" at offset 0 straight from the API, to get the
        // full expected order. A count of 16 means the category needs two pages of 15.
        List<String> all = ApiManager.getInstance().getShopApi().getProducts("20", 100, 0).execute().body()
                .getProducts().stream().map(ProductItem::getTitle).collect(Collectors.toList());
        assertEquals(16, all.size());
        MainActivity main = launch();
        // Opens "Hair care" below the top level; its products link then opens the product list.
        CategoryListFragment hair = category(main, "Hair care");
        tap(hair.getView().findViewById(R.id.category_list_products_link));
        ProductListFragment products = opened(main, hair, ProductListFragment.class);
        // The first page and the loading row.
        waitFor(() -> list(products).getAdapter().getItemCount() == 16);

        // A product opened before the second page, then back.
        RecyclerView shortList = list(products);
        // Measures and lays out the list at an exact 1080 × 600 size, because a RecyclerView that
        // has not been laid out has no child views to tap.
        shortList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        shortList.layout(0, 0, 1080, 600);
        // Opens the first product before the second page is loaded, so that going back shows
        // whether the list fetches its first page again.
        tap(shortList.getChildAt(0));
        ProductDetailFragment detail = opened(main, products, ProductDetailFragment.class);
        main.onBackPressed();
        opened(main, detail, ProductListFragment.class);

        // Scrolling to the end loads the second page once.
        waitFor(() -> texts(list(products), R.id.product_list_item_title).size() >= 16);
        // Equality with `all` checks the order across both pages. The set size of 16 checks that
        // returning from the detail page duplicated no product.
        List<String> shown = texts(list(products), R.id.product_list_item_title);
        assertEquals(all, shown);
        assertEquals(16, new HashSet<>(shown).size());
    }

    @Test
    public void filterAndSortThroughTheSelectScreens() throws Exception {
        MainActivity main = launch();
        CategoryListFragment hair = category(main, "Hair care");
        tap(hair.getView().findViewById(R.id.category_list_products_link));
        ProductListFragment products = opened(main, hair, ProductListFragment.class);
        // The filter header is tapped only once the first rows are there, so the list has loaded
        // before filtering starts.
        waitFor(() -> list(products).getAdapter().getItemCount() > 0);

        tap(products.getView().findViewById(R.id.product_list_filter_header));
        // `forResult` returns the activity that the header started for a result.
        FilterActivity filter = forResult(main);
        RecyclerView rows = filter.findViewById(R.id.filter_list);
        // The progress bar hides once the filter definitions have loaded and the rows are built.
        waitFor(() -> !filter.findViewById(R.id.progressbar).isShown());
        // Section headers, filter names and their current values come as one flat list. "No
        // filter" stands in for a filter with nothing chosen.
        assertEquals(List.of("Order", "Sort by", "Default order", "Filter", "On sale", "In stock", "Brand", "No filter",
                "Price", "No filter"), shownRows(rows));

        tap(row(rows, "Brand"));
        // Brand allows several choices, so picks count only after the submit button.
        // `returnResult` then passes the choices back to the filter screen.
        SelectActivity brands = forResult(filter);
        RecyclerView values = brands.findViewById(R.id.select_list);
        tap(row(values, "Capilla"));
        tap(brands.findViewById(R.id.select_footer_submit));
        returnResult(filter, brands);

        tap(row(rows, "Sort by"));
        SelectActivity orders = forResult(filter);
        tap(row(orders.findViewById(R.id.select_list), "Price (descending)"));
        // Sorting takes a single choice: tapping a value finishes the select screen at once,
        // without a submit.
        assertTrue(orders.isFinishing());
        returnResult(filter, orders);

        // A switch filter is toggled in place on its row and opens no select screen.
        tap(row(rows, "In stock").findViewById(R.id.filter_item_switch));
        assertEquals(List.of("Order", "Sort by", "Price (descending)", "Filter", "On sale", "In stock", "Brand", "Capilla",
                "Price", "No filter"), shownRows(rows));
        tap(filter.findViewById(R.id.filter_footer_submit));
        returnResult(main, filter);

        // Only five products match the chosen brand with stock, and they arrive sorted by
        // descending price.
        waitFor(() -> texts(list(products), R.id.product_list_item_title).size() == 5);
        assertEquals(List.of("Hair mask 250 ml", "Dry shampoo 200 ml", "Conditioner 200 ml", "Volume shampoo 250 ml",
                "Repair shampoo 250 ml"), texts(list(products), R.id.product_list_item_title));
        // The summary joins the labels of the active filters with a separator. The sort order does
        // not appear in it.
        assertEquals("Capilla  ·  In stock",
                ((TextView) products.getView().findViewById(R.id.current_filter_text)).getText().toString());
    }

    @Test
    public void filterSetWithoutSortSectionAndFilterWithoutResults() throws Exception {
        // A filter set with a multi-select Brand and an On sale switch, but no order section.
        Filter noOrders = new Gson().fromJson("{\"filters\":{\"item\":["
                + "{\"name\":\"Brand\",\"code\":\"manufacturer\",\"is_multiselect\":1,\"is_switch\":0,\"values\":["
                + "{\"id\":\"capilla\",\"label\":\"Capilla\"},{\"id\":\"tintura\",\"label\":\"Tintura\"}]},"
                + "{\"name\":\"On sale\",\"code\":\"akcios\",\"is_multiselect\":0,\"is_switch\":1,\"values\":["
                + "{\"id\":\"1\",\"label\":\"Yes\"},{\"id\":\"0\",\"label\":\"No\"}]}]}}", Filter.class);
        // As a link with filters opens a category.
        MainActivity main = launch();
        Fragment start = shown(main);
        // Places the product list straight into the main container with a back stack entry,
        // without going through the category screens.
        hu.alvetor.rossmann.bl.FragmentManager.replaceWithBackStack(main.getSupportFragmentManager(),
                R.id.mainactivity_fragment_container, ProductListFragment.getInstance("20", "Hair care", noOrders));
        ProductListFragment products = opened(main, start, ProductListFragment.class);
        waitFor(() -> list(products).getAdapter().getItemCount() > 0);

        tap(products.getView().findViewById(R.id.product_list_filter_header));
        FilterActivity filter = forResult(main);
        RecyclerView rows = filter.findViewById(R.id.filter_list);
        // With no order data, only the Filter section is built.
        assertEquals(List.of("Filter", "On sale", "Brand", "No filter"), shownRows(rows));
        tap(row(rows, "On sale").findViewById(R.id.filter_item_switch));
        tap(row(rows, "Brand"));
        SelectActivity brands = forResult(filter);
        tap(row(brands.findViewById(R.id.select_list), "Tintura"));
        tap(brands.findViewById(R.id.select_footer_submit));
        returnResult(filter, brands);
        // After the brand is chosen, its row shows the chosen label instead of "No filter".
        assertEquals(List.of("Filter", "On sale", "Brand", "Tintura"), shownRows(rows));
        tap(filter.findViewById(R.id.filter_footer_submit));
        returnResult(main, filter);

        // No Tintura product is on sale: the list says so and offers the filters again.
        waitFor(() -> products.getView().findViewById(R.id.empty_screen).isShown());
        // The empty screen shows its message, a hint and a button to clear the filters, in this
        // order.
        assertEquals(List.of("No products match the filters.", "Try fewer filters.", "Clear filters"),
                shownTexts(products.getView().findViewById(R.id.empty_screen)));
    }
}

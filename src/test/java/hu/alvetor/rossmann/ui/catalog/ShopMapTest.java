/*
 * Checks the shops screen's map and a product's availability in the shops. `map` waits until the
 * map fragment, the asynchronously delivered map and its markers all exist. `marker` then finds a
 * marker by its exact position. One test follows markers, clustering and the footer on the plain
 * shops screen. The other reaches the same screen from a product page, picks a favourite shop and
 * checks how product pages report availability there.
 */
package hu.alvetor.rossmann.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;

import org.junit.Test;

import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.shops.ShopsFragment;

/** The shop map, and a product's availability in the shops and in the favourite shop. */
public class ShopMapTest extends CatalogTest {

    /**
     * Positions of the two shop markers, compared with `LatLng.equals`.
     */
    private static final LatLng ANDRASSY = new LatLng(47.5030, 19.0590);
    private static final LatLng BARTOK = new LatLng(47.4790, 19.0520);

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The map of the shops screen, once it has its markers. */
    private static HuaweiMap map(ShopsFragment shops) throws Exception {
        // The map fragment is added as a child later, so the test waits until it exists.
        waitFor(() -> shops.getChildFragmentManager().findFragmentById(R.id.map_fragment_container) != null);
        // A one-element array holds the map, because the callback lambda cannot assign to a local
        // variable.
        HuaweiMap[] map = new HuaweiMap[1];
        ((SupportMapFragment) shops.getChildFragmentManager().findFragmentById(R.id.map_fragment_container))
                .getMapAsync(ready -> map[0] = ready);
        // The callback and the markers both arrive asynchronously, so both are waited for.
        waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    private static Marker marker(HuaweiMap map, LatLng at) {
        // Matches positions exactly. A missing marker fails the test with an `AssertionError` that
        // names the position.
        return map.getMarkers().stream().filter(m -> m.getPosition().equals(at)).findFirst()
                .orElseThrow(() -> new AssertionError("No marker at " + at));
    }

    @Test
    public void shopMapWithClustersMarkersAndMoreInfo() throws Exception {
        MainActivity main = launch();
        Fragment start = shown(main);
        tap(main.findViewById(R.id.menu_shops_container));
        ShopsFragment shops = opened(main, start, ShopsFragment.class);
        HuaweiMap map = map(shops);
        // Around the city centre the two shops have a marker each; farther out they form a cluster.
        assertEquals(2, map.getMarkers().size());
        marker(map, ANDRASSY);
        // Zooms out to level 7 around the first shop, where the two shops should form a cluster.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(ANDRASSY, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, map.getMarkers().size());
        // At this zoom the marker at the first shop's position is taken as the cluster.
        Marker cluster = marker(map, ANDRASSY);
        map.clickMarker(cluster);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the cluster leaves two markers on the map.
        assertEquals(2, map.getMarkers().size());

        View page = shops.getView();
        // Clicking the second shop's marker fills the footer with its address.
        map.clickMarker(marker(map, BARTOK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.shops_footer).isShown());
        assertEquals("Bartok Bela ut 25.", text(page, R.id.shops_address));
        // Tapping the address opens the section with more information.
        tap(page.findViewById(R.id.shops_address));
        assertTrue(page.findViewById(R.id.shops_more_info_container).isShown());
        // Shops are chosen as favourite from a product's availability only.
        assertFalse(page.findViewById(R.id.shops_select_shop).isShown());
        assertEquals("1114 Budapest, XI. district, Shop Bartok", text(page, R.id.shops_address_name));
        assertEquals(List.of("Mon-Sat 8-20"), shownRows((RecyclerView) page.findViewById(R.id.shops_opening)));
    }

    @Test
    public void availabilityInTheShopsAndInTheFavouriteShop() throws Exception {
        MainActivity main = launch();
        signInDemo();
        ProductDetailFragment product = product(main, "101");
        View page = product.getView();
        // No favourite shop yet: the row leads to the shops that have the product.
        settle();
        // `settle` lets the availability section appear before it is checked.
        assertTrue(page.findViewById(R.id.product_detail_availability_section).isShown());
        tap(page.findViewById(R.id.product_detail_availability_section));
        ShopsFragment shops = opened(main, product, ShopsFragment.class);
        // Reached from a product, the shops screen has its own title and shows the product's
        // availability for each shop.
        assertEquals("Availability in shops", main.getTitle().toString());
        HuaweiMap map = map(shops);
        map.clickMarker(marker(map, BARTOK));
        shadowOf(Looper.getMainLooper()).idle();
        View footer = shops.getView();
        tap(footer.findViewById(R.id.shops_address));
        assertEquals("Available in this shop", text(footer, R.id.shops_product_availability));
        // From a product, the footer offers to select the shop as favourite.
        assertTrue(footer.findViewById(R.id.shops_select_shop).isShown());

        // Chosen as the favourite shop, the product page tells its availability there.
        tap(footer.findViewById(R.id.shops_select_shop));
        // Selecting the shop returns to the product page, which then shows the favourite shop.
        ProductDetailFragment back = opened(main, shops, ProductDetailFragment.class);
        waitFor(() -> back.getView().findViewById(R.id.product_detail_favourite_shop_address_text).isShown());
        assertEquals("Bartok Bela ut 25.", text(back.getView(), R.id.product_detail_favourite_shop_address_text));
        assertEquals("Available in your favourite shop", text(back.getView(), R.id.product_detail_favourite_shop_availability_text));

        // Another product is checked against the same favourite shop and is reported as
        // unavailable there.
        View other = product(main, "107").getView();
        waitFor(() -> other.findViewById(R.id.product_detail_favourite_shop_address_text).isShown());
        assertEquals("Not available in your favourite shop", text(other, R.id.product_detail_favourite_shop_availability_text));
    }
}

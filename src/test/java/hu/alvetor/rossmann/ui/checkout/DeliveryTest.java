package hu.alvetor.rossmann.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.api.CheckoutApi;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.db.AppDatabase;
import hu.alvetor.rossmann.bo.AddressRequestCreator;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.RossmannShippingTime;
import hu.alvetor.rossmann.bo.response.shipping.getmethod.ShippingTime;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.DeliveryPointActivity;
import hu.alvetor.rossmann.ui.checkout.deliverypoint.FetchLocationIntentService;
import hu.alvetor.rossmann.ui.timeframe.TimeFrameActivity;

/**
 * Delivery at checkout: a time frame or the shop courier's time for home delivery, and a pickup
 * point chosen on the map.
 */
@Config(shadows = DeliveryTest.PlaceGeocoder.class)
public class DeliveryTest extends CheckoutTestBase {

    @After
    public void noLocation() {
        FusedLocationProviderClient.setLastLocation(null);
    }

    /** Makes the customer's address in this city the default shipping address, saving it first if need be. */
    private static void shipTo(String city, String postcode) throws Exception {
        AddressItem address = AddressItem.empty();
        for (AddressItem saved : ApiManager.getInstance().getUserApi().getAddress().execute().body().getAddresses()) {
            if (city.equals(saved.getCity())) {
                address = saved;
            }
        }
        address.setFirstname("Anna");
        address.setLastname(city);
        address.setStreet("Fo utca 1.");
        address.setCity(city);
        address.setPostcode(postcode);
        address.setTelephone("+36301234567");
        if (address.getEntityId() == null) {
            address.setEntityId(new AddressRequestCreator(address).createNewAddressRequest().execute().body().getAddressId());
        }
        new AddressRequestCreator(address).createSaveShippingAddressRequest().execute();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void deliveryTimeIsATimeFrameOrTheCouriersSlot() throws Exception {
        signInDemo();
        shipTo("Debrecen", "4025");
        CheckoutActivity checkout = openCheckout();

        // Outside the courier's area: delivery in a time frame, picked on the time frame screen.
        click(checkout.findViewById(R.id.checkout_shipping_type_timeframe));
        Activity frames = tap(checkout, checkout.findViewById(R.id.checkout_shipping_home_timeframe_new_container));
        RecyclerView slots = list(frames, R.id.timeframe_list);
        assertTrue(shownTexts(slots).contains("8:00–10:00"));
        click(slots.getChildAt(0));
        click(frames.findViewById(R.id.timeframe_save_selection));
        returnTo(frames, checkout);
        assertTrue(shownTexts(checkout.findViewById(R.id.checkout_shipping_home_timeframe_container)).contains("8:00–10:00"));
        waitFor(() -> shownTexts(checkout.findViewById(R.id.checkout_order)).contains("1 990"));

        // A Budapest address is in the courier's area: its slots replace the time frames.
        Activity addresses = tap(checkout, checkout.findViewById(R.id.checkout_shipping_home_address_container));
        click(row(list(addresses, R.id.address_list), "1061 Budapest"));
        returnTo(addresses, checkout);
        waitFor(() -> checkout.findViewById(R.id.checkout_shipping_type_rossmann_courier_container).isShown());
        assertFalse(checkout.findViewById(R.id.checkout_shipping_type_timeframe).isShown());
        Activity courier = tap(checkout, checkout.findViewById(R.id.checkout_shipping_type_rossmann_courier_container));
        RecyclerView courierSlots = list(courier, R.id.rossmann_courier_time_frame_list);
        // The evening slot costs more.
        assertTrue(shownTexts(courierSlots).toString().replace('\u00a0', ' ').contains("12:00–16:00, 1 490 Ft, 16:00–20:00, 1 990 Ft"));
        click(row(courierSlots, "16:00–20:00"));
        click(courier.findViewById(R.id.timeframe_save_selection));
        returnTo(courier, checkout);
        waitFor(() -> shownTexts(checkout.findViewById(R.id.checkout_order)).contains("1 990"));
        click(checkout.findViewById(R.id.checkout_shipping_next_button));
        waitFor(() -> checkout.findViewById(R.id.checkout_shipping_modify).isShown());
        assertTrue(shownTexts(checkout.findViewById(R.id.checkout_shipping)).toString().contains("16:00–20:00"));
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not listed: " + shownTexts(list));
    }

    @Test
    public void timeFrameScreenPricesEachFrameKeepsChoicesPerDayAndShowsARefusal() throws Exception {
        ArrayList<ShippingTime> frames = new ArrayList<>(ApiManager.getInstance().getCheckoutApi().getShippingMethods().execute().body().getTimeframes());
        // A frame the shop does not offer (9 to 11), as a list loaded long ago may hold.
        JsonObject stale = new Gson().toJsonTree(frames.get(0)).getAsJsonObject();
        stale.addProperty("hour", 9);
        stale.addProperty("string", stale.get("date").getAsString() + " 9-11");
        frames.add(new Gson().fromJson(stale, ShippingTime.class));
        // No price for the 4-hour frames, as when the shop lists no 4-hour method.
        HashMap<Integer, Integer> prices = new HashMap<>(Map.of(2, 1990, 3, 1790));
        Activity screen = start(TimeFrameActivity.getIntent(RuntimeEnvironment.getApplication(), frames, prices, false));
        RecyclerView slots = list(screen, R.id.timeframe_list);
        View save = screen.findViewById(R.id.timeframe_save_selection);

        // The frame then shows its own price.
        click(row(slots, "8:00–12:00"));
        assertEquals("1 590 Ft", ((TextView) screen.findViewById(R.id.timeframe_selected_time_price)).getText().toString().replace('\u00a0', ' '));
        assertTrue(save.isEnabled());

        // Another day drops the choice.
        click(list(screen, R.id.timeframe_daylist).getChildAt(1));
        assertFalse(save.isEnabled());

        // The shop refuses the stale frame: its message shows and the screen stays for another try.
        click(list(screen, R.id.timeframe_daylist).getChildAt(0));
        click(row(list(screen, R.id.timeframe_list), "9:00–11:00"));
        click(save);
        waitFor(save::isEnabled);
        assertEquals("This time frame cannot be chosen.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dayWithoutTimeFramesCannotBeChosen() throws Exception {
        ArrayList<ShippingTime> frames = new ArrayList<>(ApiManager.getInstance().getCheckoutApi().getShippingMethods().execute().body().getTimeframes());
        // One frame two days after the last day, so the day between has none.
        JsonObject later = new Gson().toJsonTree(frames.get(frames.size() - 1)).getAsJsonObject();
        String date = later.get("date").getAsString();
        String laterDate = java.time.LocalDate.parse(date).plusDays(2).toString();
        later.addProperty("date", laterDate);
        later.addProperty("string", later.get("string").getAsString().replace(date, laterDate));
        frames.add(new Gson().fromJson(later, ShippingTime.class));
        Activity screen = start(TimeFrameActivity.getIntent(RuntimeEnvironment.getApplication(), frames, new HashMap<>(Map.of(2, 1990, 3, 1790)), false));
        View save = screen.findViewById(R.id.timeframe_save_selection);
        click(row(list(screen, R.id.timeframe_list), "8:00–12:00"));
        assertTrue(save.isEnabled());

        click(list(screen, R.id.timeframe_daylist).getChildAt(2));
        assertTrue(save.isEnabled());
    }

    @Test
    public void courierSlotFilledByOrdersIsShownFullAndRefused() throws Exception {
        signInDemo();
        shipTo("Budapest", "1061");
        CheckoutApi api = ApiManager.getInstance().getCheckoutApi();
        ArrayList<RossmannShippingTime> before = new ArrayList<>(api.getShippingMethods().execute().body().getRossmannCourierTimeframes());
        // The slot takes two orders.
        for (int i = 0; i < 2; i++) {
            api.addToCart(new AddToCartRequestBody(104, 1)).execute();
            api.setShippingMethod(before.get(0).getId()).execute();
            api.savePayment("cashondelivery").execute();
            assertTrue(api.saveOrder("1", "1").execute().body().isSuccessful());
        }

        // Picked from a list loaded before, the shop refuses it and the screen stays.
        Activity stale = start(TimeFrameActivity.getIntent(RuntimeEnvironment.getApplication(), before, null, false));
        View save = stale.findViewById(R.id.timeframe_save_selection);
        click(row(list(stale, R.id.rossmann_courier_time_frame_list), "8:00–12:00"));
        click(save);
        waitFor(save::isEnabled);
        assertEquals("This time slot is full.", ShadowToast.getTextOfLatestToast());
        assertFalse(stale.isFinishing());

        // A fresh list shows it full, and it cannot be chosen.
        ArrayList<RossmannShippingTime> now = new ArrayList<>(api.getShippingMethods().execute().body().getRossmannCourierTimeframes());
        Activity fresh = start(TimeFrameActivity.getIntent(RuntimeEnvironment.getApplication(), now, null, false));
        View full = row(list(fresh, R.id.rossmann_courier_time_frame_list), "8:00–12:00");
        assertTrue(shownTexts(full).contains("Full"));
        click(full);
        assertFalse(fresh.findViewById(R.id.timeframe_save_selection).isEnabled());
    }

    /**
     * The platform geocoder: it finds Debrecen and names the district of any location, and is out of
     * service for other names. Robolectric has none that finds places by name.
     */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east)
                throws IOException {
            if (!"Debrecen".equals(name)) {
                throw new IOException("Service not available");
            }
            Address debrecen = new Address(Locale.ROOT);
            debrecen.setLatitude(47.5316);
            debrecen.setLongitude(21.6273);
            return List.of(debrecen);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address here = new Address(Locale.ROOT);
            here.setSubAdminArea("Budapest");
            here.setLocality("VI. kerulet");
            return List.of(here);
        }
    }

    /** Runs the geocoding the map screen asked for, as the system runs its started service. */
    private static void geocode(Activity map) {
        for (Intent started; (started = shadowOf(map).getNextStartedService()) != null; ) {
            if (new ComponentName(map, FetchLocationIntentService.class).equals(started.getComponent())) {
                Robolectric.buildIntentService(FetchLocationIntentService.class, started).handleIntent();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's map, once its fragment has made it. */
    private static HuaweiMap map(DeliveryPointActivity screen) throws Exception {
        HuaweiMap[] map = new HuaweiMap[1];
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container) != null);
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** Taps the marker at the place; true when there was one. */
    private static boolean tapMarker(HuaweiMap map, double latitude, double longitude) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().equals(new LatLng(latitude, longitude))) {
                map.clickMarker(marker);
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    @Test
    public void pickupPointIsChosenOnTheMapByLocationAndSearch() throws Exception {
        signInDemo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(47.5);
        here.setLongitude(19.05);
        FusedLocationProviderClient.setLastLocation(here);
        CheckoutActivity checkout = openCheckout();
        // The launch downloads the points three seconds after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance().deliveryPointDao().getAllActive()).get().size() > 0);

        click(checkout.findViewById(R.id.checkout_shipping_delivery_point_background));
        DeliveryPointActivity screen = tap(checkout, checkout.findViewById(R.id.checkout_shipping_delivery_point_new_container));
        HuaweiMap map = map(screen);
        waitFor(() -> !map.getMarkers().isEmpty());

        // Around the phone's location, whose district fills the search field.
        assertEquals(new LatLng(47.5, 19.05), map.getCameraPosition().target);
        geocode(screen);
        assertEquals("Budapest, VI. kerulet", ((TextView) screen.findViewById(R.id.delivery_point_search)).getText().toString());
        // Close points come as one marker; tapped, the map zooms in on them. A post office point
        // costs its type's price.
        assertFalse(tapMarker(map, 47.507, 19.057));
        map.clickMarker(map.getMarkers().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tapMarker(map, 47.507, 19.057));
        assertEquals("[Terez krt. 51., 990 Ft]", shownTexts(screen.findViewById(R.id.delivery_point_footer)).subList(0, 2).toString());

        // Searched by name, the map moves there; the shop's point is free and has its opening hours.
        EditText search = screen.findViewById(R.id.delivery_point_search);
        search.setText("Debrecen");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        geocode(screen);
        assertEquals(new LatLng(47.5316, 21.6273), map.getCameraPosition().target);
        assertTrue(tapMarker(map, 47.529, 21.627));
        click(screen.findViewById(R.id.delivery_point_more));
        assertTrue(shownTexts(screen.findViewById(R.id.delivery_point_footer))
                .containsAll(List.of("Piac utca 5.", "4025 Debrecen, Shop Piac", "Free", "Mon-Fri 8-19, Sat 8-14")));

        click(screen.findViewById(R.id.delivery_point_select_point));
        returnTo(screen, checkout);
        waitFor(() -> shownTexts(checkout.findViewById(R.id.checkout_shipping)).contains("Shop Piac"));
        assertEquals("Shop Piac", ApiManager.getInstance().getCheckoutApi().getCartSummary().execute().body()
                .getSummary().getShippingMethod().getDeliveryPoint().getName());
    }

    @Test
    public void mapWithoutALocationFallsBackFromTheAddressToTheCity() throws Exception {
        AddressItem address = AddressItem.empty();
        address.setPostcode("9999");
        address.setCity("Nowhere");
        address.setStreet("Fo utca 1.");
        DeliveryPointActivity screen = start(DeliveryPointActivity.getIntent(RuntimeEnvironment.getApplication(), address, false));
        HuaweiMap map = map(screen);

        // The location permission is refused: the address is looked up, and as that fails the map
        // shows the city.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        geocode(screen);
        assertEquals(new LatLng(47.489208, 19.051881), map.getCameraPosition().target);
        // A search that fails leaves the map where it is.
        EditText search = screen.findViewById(R.id.delivery_point_search);
        search.setText("Atlantis");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        geocode(screen);
        assertEquals(new LatLng(47.489208, 19.051881), map.getCameraPosition().target);
    }
}

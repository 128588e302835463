/*
 * Drives the address screens through Robolectric and checks each step twice: on screen, and
 * against the server's saved addresses. Helpers create addresses through the API, read them back
 * by last name, and lay out the address list so its rows exist. Other helpers find a row by its
 * text and fill the form fields. Each test signs in with the demo account first, since the address
 * calls and screens act on that user's data. Server state carries from step to step within a test,
 * so the later checks depend on the earlier saves and removals.
 */
package hu.alvetor.rossmann.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.AddressRequestCreator;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.ui.addressform.AddressFormActivity;
import hu.alvetor.rossmann.ui.addressform.Presenter.AccessType;
import hu.alvetor.rossmann.ui.main.MainActivity;

/**
 * Addresses: chosen, added, edited and removed during checkout; the address form with its types and
 * checks; the profile's address book with the default address.
 */
public class CheckoutAddressTest extends CheckoutTestBase {

    /** Saves an address that is no default, as another visit to the form would have. */
    private static String savedAddress(String lastName) throws Exception {
        // Only the fields that fill() also types are set, so lists show the saved address as last
        // name then first name, for example "Extra Eva".
        AddressItem address = AddressItem.empty();
        address.setFirstname("Eva");
        address.setLastname(lastName);
        address.setStreet("Piac utca 1.");
        address.setCity("Szeged");
        address.setPostcode("6720");
        address.setTelephone("+36201112233");
        // The call runs synchronously on the test thread, and the returned id lets a test find the
        // address by entity id after the screen removes it.
        return new AddressRequestCreator(address).createNewAddressRequest().execute().body().getAddressId();
    }

    /**
     * Reads the list straight from the server, so assertions check what was saved rather than what
     * a screen shows.
     */
    private static List<AddressItem> serverAddresses() throws Exception {
        return ApiManager.getInstance().getUserApi().getAddress().execute().body().getAddresses();
    }

    /**
     * Returns the first address with that last name, or null when none matches; each test uses its
     * own last name, such as "Kiss" or "Fund", so the match is the address it made.
     */
    private static AddressItem serverAddress(String lastName) throws Exception {
        for (AddressItem address : serverAddresses()) {
            if (lastName.equals(address.getLastName())) {
                return address;
            }
        }
        // The null is what proves, in the last test, that the refused form saved nothing.
        return null;
    }

    /**
     * A RecyclerView creates its child rows only after measure and layout, so each call lays it
     * out again at 1080 by 4000 pixels; rows then reflect data changed since the last look and
     * getChildCount covers the rows the tests seek.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.address_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Used inside waitFor to poll until a row appears or disappears after a server round trip.
     */
    private static boolean lists(Activity activity, String text) {
        return shownTexts(list(activity)).contains(text);
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String name) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every shown text, so a missing row shows what was there
        // instead.
        throw new AssertionError(name + " not listed: " + shownTexts(list));
    }

    /**
     * The field's text-change handling still runs, which is why the VAT field reads back with
     * hyphens later.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the fields every address type has; the phone number gets the +36 30 prefix. */
    private static void fill(Activity form, String lastName, String postcode, String city, String street) {
        type(form, R.id.address_form_last_name, lastName);
        type(form, R.id.address_form_first_name, "Eva");
        ((Spinner) form.findViewById(R.id.edit_phone_spinner)).setSelection(2);
        type(form, R.id.edit_phone_edit, "7654321");
        type(form, R.id.address_form_postcode, postcode);
        type(form, R.id.address_form_city, city);
        type(form, R.id.address_form_street, street);
    }

    /**
     * Waits for sign-in before tapping the profile, then idles the main looper so the posted click
     * runs and the profile views exist before the address entry is tapped.
     */
    private static <A extends Activity> A openProfileAddresses() throws Exception {
        MainActivity main = launch();
        waitFor(() -> TokenManager.getInstance().isLoggedIn());
        main.findViewById(R.id.menu_profile_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> main.findViewById(R.id.profile_address_container) != null);
        return tap(main, main.findViewById(R.id.profile_address_container));
    }

    @Test
    public void checkoutAddressIsRemovedAddedChosenAndEdited() throws Exception {
        signInDemo();
        String extraId = savedAddress("Extra");
        CheckoutActivity checkout = openCheckout();

        // Removed from the shipping list after the confirmation.
        Activity shipping = tap(checkout, checkout.findViewById(R.id.checkout_shipping_home_address_container));
        // The remove button only asks; the dialog's positive button confirms, and the row goes
        // once the server call returns.
        row(shipping, "Extra Eva").findViewById(R.id.address_list_item_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> !lists(shipping, "Extra Eva"));
        // Checked by entity id, as other addresses share the first name.
        assertTrue(serverAddresses().stream().noneMatch(a -> extraId.equals(a.getEntityId())));

        // A new address is saved and becomes the shipping address.
        Activity form = tap(shipping, shipping.findViewById(R.id.address_add));
        fill(form, "Kiss", "4025", "Debrecen", "Piac utca 5.");
        form.findViewById(R.id.address_form_submit_button).performClick();
        returnTo(form, shipping);
        returnTo(shipping, checkout);
        waitFor(() -> shownTexts(checkout).contains("4025 Debrecen"));
        // The form opened from the shipping list saves the new address as the default shipping one
        // on the server.
        assertTrue(serverAddress("Kiss").isDefaultShippingAddress());

        // Chosen from the billing list, it becomes the billing address too.
        Activity billing = tap(checkout, checkout.findViewById(R.id.checkout_billing_data_layout));
        row(billing, "Kiss Eva").performClick();
        returnTo(billing, checkout);
        assertTrue(serverAddress("Kiss").isDefaultBillingAddress());

        // Edited from the shipping list, the new street shows at checkout.
        Activity again = tap(checkout, checkout.findViewById(R.id.checkout_shipping_home_address_container));
        Activity edit = tap(again, row(again, "Kiss Eva").findViewById(R.id.address_list_item_edit));
        type(edit, R.id.address_form_street, "Piac utca 7.");
        edit.findViewById(R.id.address_form_submit_button).performClick();
        returnTo(edit, again);
        returnTo(again, checkout);
        waitFor(() -> shownTexts(checkout).contains("Piac utca 7."));
        assertEquals("Piac utca 7.", serverAddress("Kiss").getStreet());
    }

    @Test
    public void addressFormSavesEachAddressType() throws Exception {
        signInDemo();
        Activity addresses = openProfileAddresses();
        // The seeded Demo Anna row shows that the list has loaded before the add button is tapped.
        waitFor(() -> lists(addresses, "Demo Anna"));
        Activity form = tap(addresses, addresses.findViewById(R.id.address_add));

        // Company: its fields show and the address cannot be the default shipping one.
        form.findViewById(R.id.radio_address_type_company).performClick();
        assertTrue(form.findViewById(R.id.container_company).isShown());
        assertFalse(form.findViewById(R.id.address_form_default_shipping_checkbox_layout).isShown());
        // Health fund: the company fields go, the fund's come.
        form.findViewById(R.id.radio_address_type_health_fund).performClick();
        assertFalse(form.findViewById(R.id.container_company).isShown());
        fill(form, "Fund", "1111", "Budapest", "Bartok Bela ut 1.");
        type(form, R.id.address_form_health_fund_name, "Fund Eva");
        type(form, R.id.address_form_health_fund_number, "123456789012345");
        form.findViewById(R.id.address_form_submit_button).performClick();
        returnTo(form, addresses);

        waitFor(() -> lists(addresses, "Fund Eva"));
        AddressItem saved = serverAddress("Fund");
        assertTrue(saved.isHealthFundAddress());
        // 123456789012345 exceeds the int maximum of 2147483647, so the fund number comes back as
        // a Long.
        assertEquals(Long.valueOf(123456789012345L), saved.getHealthFundNumber());
        assertEquals("+36307654321", saved.getTelephone());
    }

    @Test
    public void profileAddressBookAddsEditsRemovesAndKeepsTheDefault() throws Exception {
        signInDemo();
        savedAddress("Spare");
        Activity addresses = openProfileAddresses();
        waitFor(() -> lists(addresses, "Spare Eva"));

        // Removed after the confirmation.
        row(addresses, "Spare Eva").findViewById(R.id.address_list_item_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> !lists(addresses, "Spare Eva"));

        // Added as the default shipping address: the label moves to it alone and the phone keeps a
        // copy.
        Activity form = tap(addresses, addresses.findViewById(R.id.address_add));
        fill(form, "Home", "1111", "Budapest", "Bartok Bela ut 1.");
        form.findViewById(R.id.address_form_default_shipping_checkbox_layout).performClick();
        // ButterKnife takes one click per frame.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.address_form_submit_button).performClick();
        returnTo(form, addresses);
        waitFor(() -> lists(addresses, "Home Eva") && shownTexts(row(addresses, "Home Eva")).contains("Default shipping address"));
        // Counting every label that starts with Default shipping proves the earlier default lost
        // its label, not just that the new row gained one.
        waitFor(() -> shownTexts(list(addresses)).stream().filter(text -> text.startsWith("Default shipping")).count() == 1);
        assertEquals("Home", PrefManager.getInstance().getUserDefaultShippingAddress().getLastName());

        // Edited: the list shows the new street.
        Activity edit = tap(addresses, row(addresses, "Home Eva"));
        type(edit, R.id.address_form_street, "Bartok Bela ut 3.");
        edit.findViewById(R.id.address_form_submit_button).performClick();
        returnTo(edit, addresses);
        waitFor(() -> lists(addresses, "Bartok Bela ut 3."));
        assertEquals("Bartok Bela ut 3.", serverAddress("Home").getStreet());
    }

    /**
     * The order here fixes the order of submit's result, so expected lists name company errors
     * first and the street last; postcode and city share one error view, whose messages join with
     * a newline.
     */
    private static final int[] ERRORS = {R.id.address_form_company_name_error, R.id.address_form_vat_identifier_error,
            R.id.address_form_health_fund_name_error, R.id.address_form_health_fund_number_error, R.id.address_form_last_name_error,
            R.id.address_form_first_name_error, R.id.address_form_phone_error, R.id.address_form_zip_city_error,
            R.id.address_form_street_error};

    /** Submits the form and returns the error texts it then shows. */
    private static List<String> submit(Activity form) {
        // Idling lets the click's validation run and update the error views; hidden error views
        // are skipped, so only current messages are returned.
        form.findViewById(R.id.address_form_submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> errors = new ArrayList<>();
        for (int id : ERRORS) {
            if (form.findViewById(id).isShown()) {
                errors.add(((TextView) form.findViewById(id)).getText().toString());
            }
        }
        return errors;
    }

    @Test
    public void addressFormChecksEachFieldAndShowsTheServersRefusal() throws Exception {
        signInDemo();
        // Started on its own with the NEW access type, the form has no list screen behind it to
        // return to.
        Activity form = start(AddressFormActivity.getIntentForAddressCreation(RuntimeEnvironment.getApplication(), AccessType.NEW, true, true));

        // With no company or health fund type chosen, their error views stay hidden and only the
        // five common fields complain.
        assertEquals(List.of("Enter the last name.", "Enter the first name.", "Enter a mobile number with its prefix.",
                "Enter the postcode.\nEnter the city.", "Enter the street and house number."), submit(form));

        // A company needs its name and an 11-digit VAT number; typed digits get their hyphens.
        form.findViewById(R.id.radio_address_type_company).performClick();
        fill(form, "Firm", "123", "Szeged", "Fo ter 1.");
        // fill() supplies names, phone, city and street, so only the company fields and the
        // three-digit postcode 123 fail.
        assertEquals(List.of("Enter the company name.", "Enter the VAT number.", "The postcode must have 4 digits."), submit(form));
        // Ten digits are one short of the 11 a VAT number needs.
        type(form, R.id.address_form_vat_identifier, "1234567890");
        assertTrue(submit(form).contains("The VAT number is not valid."));
        // Eleven digits are grouped 8, 1 and 2, giving 12345678-9-12.
        type(form, R.id.address_form_vat_identifier, "12345678912");
        assertEquals("12345678-9-12", ((TextView) form.findViewById(R.id.address_form_vat_identifier)).getText().toString());

        // A health fund number has 15 digits.
        form.findViewById(R.id.radio_address_type_health_fund).performClick();
        type(form, R.id.address_form_health_fund_name, "Fund");
        // Fourteen digits fail the 15-digit rule; the company errors are gone with the type
        // switch, while postcode 123 still fails.
        type(form, R.id.address_form_health_fund_number, "12345678901234");
        assertEquals(List.of("The health fund number is not valid.", "The postcode must have 4 digits."), submit(form));

        // Four characters pass the form, but the server wants digits: its answer shows and the form stays.
        type(form, R.id.address_form_health_fund_number, "123456789012345");
        type(form, R.id.address_form_postcode, "67a0");
        // An empty list means the form's own checks pass for 67a0, four characters; the refusal
        // comes only from the server's answer afterwards.
        assertEquals(List.of(), submit(form));
        waitFor(() -> shownTexts(form).contains("The postcode needs 4 digits."));
        // The form stays open after the refusal, and no address named Firm reaches the server.
        assertFalse(form.isFinishing());
        assertNull(serverAddress("Firm"));
    }
}

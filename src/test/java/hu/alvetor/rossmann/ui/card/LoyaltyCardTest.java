/*
 * Robolectric tests that drive the loyalty card screen against the test shop server. Each test
 * signs up or signs in, opens the card screen from the profile, works its views, then checks what
 * is shown and what the server's user and baby APIs return. Registration tests enter a number
 * through the camera scanner's RemoteView or by typing, fill the address form with fillCardForm
 * and submit. Other tests read the level, goal and rewards, or add, edit and remove babies through
 * saveBaby and read the list back with names. The private helpers turn views into comparable
 * values: icon gives a drawable's resource id, text a view's string and digits only its digits.
 */
package hu.alvetor.rossmann.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.response.babylist.Baby;
import hu.alvetor.rossmann.ui.babyform.BabyFormActivity;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;

/**
 * The loyalty card from the profile page: registering one (typed or scanned number, address and
 * birth data), viewing and editing it with its level, purchases, rewards and barcode, and the
 * babies kept on it.
 */
public class LoyaltyCardTest extends CardTestBase {

    @Test
    public void scannedCardIsCheckedAndRegistered() throws Exception {
        // A new account has no card yet, so the screen opened from the profile is expected to show
        // the registration form.
        signUp("card@example.com");
        Activity card = openFromProfile(R.id.profile_rossmann_card_container);
        waitFor(() -> loaderGone(card));

        // Granted on the application's shadow before the tap, so the reader button can go on to
        // start the scanner that tapForResult captures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult scan = tapForResult(card, card.findViewById(R.id.reg_form_card_reader_button));
        Activity scanner = start(scan.intent);
        // The camera view is read as the scan container's first child, and the scan is simulated
        // by feeding it an EAN-13 value; the assertion requires the feed to be accepted.
        RemoteView camera = (RemoteView) ((ViewGroup) scanner.findViewById(R.id.container_scan_view)).getChildAt(0);
        assertTrue(camera.feed("2770000000024", HmsScan.EAN13_SCAN_TYPE));
        // After the scanner's result reaches the card screen, the number is checked and the status
        // icon must turn into the green check.
        deliver(card, scan, scanner);
        waitFor(() -> card.findViewById(R.id.reg_card_form_card_status_icon).isShown());
        assertEquals(R.drawable.ic_check_circled_green_20dp, icon(card, R.id.reg_card_form_card_status_icon));

        fillCardForm(card, "1985.04.12.");
        tap(card.findViewById(R.id.add_card_submit_button));
        // Registration counts as done only when the edit view's card field exists and the loader
        // is gone, because the form is replaced by the card's view.
        waitFor(() -> card.findViewById(R.id.modify_rossmann_card_card_field) != null && loaderGone(card));

        assertTrue(shownTexts(card).contains("2770000000024"));
        Dialog mailDialog = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(mailDialog.getWindow().getDecorView()).contains("Check your mailbox"));
        // Reads the saved data back from the server. The phone is built from spinner position 2
        // and the typed "1234567", giving "+36301234567". The birth date typed as "1985.04.12." is
        // stored as "1985-04-12". Street-type position 2 is stored as "road".
        CardFormData saved = ApiManager.getInstance().getUserApi().getUserData().execute().body().getUser().getCardData();
        assertEquals(List.of("2770000000024", "6720", "Szeged", "Kossuth", "road", "1", "+36301234567", "1985-04-12"),
                List.of(saved.getCardNumber(), saved.getPostcode(), saved.getCity(), saved.getStreetName(), saved.getStreetType(),
                        saved.getStreetNumber(), saved.getTelephone(), saved.getBirthdate()));
    }

    @Test
    public void cardNumberAndFormAreCheckedBeforeRegistration() throws Exception {
        signUp("check@example.com");
        Activity card = openFromProfile(R.id.profile_rossmann_card_container);
        waitFor(() -> loaderGone(card));
        // With nothing filled in, the submit button starts disabled.
        assertFalse(card.findViewById(R.id.add_card_submit_button).isEnabled());

        // Twelve digits are only counted; the check starts at thirteen.
        type(card, R.id.reg_form_card, "277000000003");
        // Lets time pass so that, if a check were started, its icon would have had time to appear.
        pause(600);
        assertFalse(card.findViewById(R.id.reg_card_form_card_status_icon).isShown());
        assertEquals("12 of 13 digits typed", text(card, R.id.reg_form_card_hint));

        // A number held by another customer, and one with a wrong check digit, are refused.
        for (String number : List.of("2770000000017", "2770000000032")) {
            type(card, R.id.reg_form_card, number);
            pause(600);
            waitFor(() -> card.findViewById(R.id.reg_card_form_card_status_icon).isShown());
            // The number is passed as the assertion message so a failure names the number that was
            // not refused.
            assertEquals(number, R.drawable.ic_cancel_circled_20dp, icon(card, R.id.reg_card_form_card_status_icon));
            assertEquals(card.getString(R.string.reg_rossmann_card_error_invalid), text(card, R.id.reg_form_card_error));
        }

        // An incomplete form marks its fields and is not sent.
        ((CheckBox) card.findViewById(R.id.registration_form_tos_checkbox)).setChecked(true);
        // Clearing the number leaves it empty alongside the untouched address and birth fields.
        // With the terms box ticked, all five field errors below must be shown after the tap.
        type(card, R.id.reg_form_card, "");
        tap(card.findViewById(R.id.add_card_submit_button));
        for (int error : new int[]{R.id.reg_form_card_error, R.id.address_form_zip_city_error, R.id.address_form_house_error,
                R.id.address_form_phone_error, R.id.reg_form_birthday_error}) {
            // The resource name is the failure message, so a missing error points at its view.
            assertTrue(card.getResources().getResourceName(error), card.findViewById(error).isShown());
        }

        // Under 18 the form is not sent either.
        type(card, R.id.reg_form_card, "2770000000031");
        // A 2015 birth date fills every field but fails the age rule, so the birthday field
        // carries the 18-year error.
        fillCardForm(card, "2015-01-01");
        tap(card.findViewById(R.id.add_card_submit_button));
        assertEquals(card.getString(R.string.reg_form_birthdate_18_error), text(card, R.id.reg_form_birthday_error));

        // The server refuses a taken number that passes the form.
        type(card, R.id.reg_form_card, "2770000000017");
        // The number is retyped and checked again before submitting, so the refusal tested next
        // comes from the server's answer to the submit.
        pause(600);
        waitFor(() -> card.findViewById(R.id.reg_card_form_card_status_icon).isShown());
        // An adult birth date replaces the 2015 one so that only the card number can cause the
        // refusal.
        type(card, R.id.reg_form_birthday, "1985-04-12");
        tap(card.findViewById(R.id.add_card_submit_button));
        waitFor(() -> shownTexts(card).contains("This card number is not valid or already registered."));
        // After the refusal, no card view must appear and the server must report no card for the
        // user.
        assertNull(card.findViewById(R.id.modify_rossmann_card_card_field));
        assertFalse(ApiManager.getInstance().getUserApi().getUserData().execute().body().getUser().isCardPresent());
    }


    @Test
    public void cardShowsLevelRewardsAndBarcodeAndSavesItsData() throws Exception {
        signIn(DEMO, "Demo1234");
        // Ordering raises the demo customer's spending before the screen opens. The expected
        // figures are then read from the server's VIP purchase value rather than written out.
        placeOrder(109, 3);
        int spent = ApiManager.getInstance().getUserApi().getRossmannPlusCoupons().execute().body().getVIPCurrentPurchase();
        Activity card = openFromProfile(R.id.profile_rossmann_card_container);
        waitFor(() -> loaderGone(card));
        // Lays the screen out so shownTexts can find text in the views that are shown.
        layout(card);

        List<String> texts = shownTexts(card);
        System.out.println("Loyalty card shows: " + texts);
        assertTrue(texts.toString(), texts.containsAll(List.of("2770000000017", "Bronze", "Purchases this quarter",
                "1 × 10% discount coupon", "5% off skin care", "Scratch card prize available")));
        assertEquals(R.drawable.coin_bronze, icon(card, R.id.modify_rossmann_card_vip_level_icon));
        // Compares digits only, so separators and the currency sign do not matter: "12 345 Ft"
        // becomes "12345".
        assertEquals(String.valueOf(spent), digits(text(card, R.id.text_current_purchase_amount)));
        // The next level, silver, starts at 50 000 Ft.
        assertTrue(text(card, R.id.text_next_goal), digits(text(card, R.id.text_next_goal)).startsWith(String.valueOf(50000 - spent)));
        assertNotNull(((ImageView) card.findViewById(R.id.rossmann_card_barcode)).getDrawable());

        // Opening the form header shows the address kept on the card, Budapest for the demo
        // customer, before it is edited.
        tap(card.findViewById(R.id.modify_card_form_header));
        assertEquals("Budapest", text(card, R.id.address_form_city));
        type(card, R.id.address_form_city, "Szeged");
        tap(card.findViewById(R.id.modify_card_card_form_save_button));
        waitFor(() -> shownTexts(card).contains(card.getString(R.string.modify_card_card_form_save_success)));
        // The save counts only once the server's card data also holds the new city.
        assertEquals("Szeged", ApiManager.getInstance().getUserApi().getUserData().execute().body().getUser().getCardData().getCity());
    }

    @Test
    public void baseLevelShowsTheGoalWithoutRewards() throws Exception {
        signUp("base@example.com");
        // A new account with a freshly registered card has spent nothing, so it sits at the base
        // level.
        registerCard("2770000000048");
        Activity card = openFromProfile(R.id.profile_rossmann_card_container);
        waitFor(() -> loaderGone(card));
        layout(card);

        List<String> texts = shownTexts(card);
        assertTrue(texts.toString(), texts.containsAll(List.of("Base", "Purchases so far", "0 Ft")));
        assertTrue(text(card, R.id.text_next_goal), text(card, R.id.text_next_goal).contains("Bronze"));
        // With nothing spent, the amount to the bronze level is the whole 10 000 Ft threshold.
        assertTrue(digits(text(card, R.id.text_next_goal)).startsWith("10000"));
        // At the base level the rewards group stays hidden.
        assertFalse(card.findViewById(R.id.modify_rossmann_card_current_rewards_group).isShown());
    }

    @Test
    public void babiesAreAddedEditedAndRemoved() throws Exception {
        signIn(DEMO, "Demo1234");
        Activity card = openFromProfile(R.id.profile_rossmann_card_container);
        waitFor(() -> loaderGone(card));
        tap(card.findViewById(R.id.modify_card_add_baby_header));
        RecyclerView babies = card.findViewById(R.id.recycler_baby_list);
        // The demo customer starts with one baby, Bence; waiting on the list guards against
        // reading it before it has loaded.
        waitFor(() -> List.of("Bence").equals(names(card)));

        Activity form = saveBaby(card, card.findViewById(R.id.button_add_baby), "Lili", "2024. 05. 10", R.id.button_girl);
        // The consent box stays hidden because the customer already has a baby, unlike the
        // first-baby case in the next test.
        assertFalse(form.findViewById(R.id.container_terms).isShown());
        assertEquals(List.of("Bence", "Lili"), names(card));
        assertTrue(shownTexts(babies.getChildAt(1)).contains("Sex: Girl"));

        // Tapping a row's root opens the form for that baby. A null birth date leaves the stored
        // date untouched, which the server check below shows as "2024-05-10".
        saveBaby(card, babies.getChildAt(1).findViewById(R.id.root), "Lilla", null, R.id.button_unknown);
        assertEquals(List.of("Bence", "Lilla"), names(card));
        assertTrue(shownTexts(babies.getChildAt(1)).contains("Sex: Not known yet"));

        tap(babies.getChildAt(0).findViewById(R.id.image_remove));
        // Removing Bence, who is not the last baby, is confirmed without ticking any box.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        waitFor(() -> babies.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Lilla"), names(card));
        List<Baby> onServer = ApiManager.getInstance().getUserApi().getBabyList().execute().body().getBabyList();
        assertEquals(1, onServer.size());
        // The server stores the edited name and the date in ISO form, and "Not known yet" as
        // gender "3".
        assertEquals(List.of("Lilla", "2024-05-10", "3"),
                List.of(onServer.get(0).getName(), onServer.get(0).getRawDateOfBirth(), onServer.get(0).getGender()));
    }

    @Test
    public void firstBabyNeedsConsentAndRemovingTheLastRevokesIt() throws Exception {
        signUp("nobaby@example.com");
        registerCard("2770000000055");
        Activity card = openFromProfile(R.id.profile_rossmann_card_container);
        waitFor(() -> loaderGone(card));
        tap(card.findViewById(R.id.modify_card_add_baby_header));
        // A new customer with a card has an empty baby list.
        assertEquals(List.of(), names(card));

        ShadowActivity.IntentForResult request = tapForResult(card, card.findViewById(R.id.button_add_baby));
        Activity form = start(request.intent);
        // For a first baby the form shows the consent box, and save stays disabled until it is
        // ticked.
        assertTrue(form.findViewById(R.id.container_terms).isShown());
        type(form, R.id.edit_name, "Bori");
        type(form, R.id.edit_birthdate, "2025. 01. 20");
        tap(form.findViewById(R.id.button_girl));
        assertFalse(form.findViewById(R.id.button_save).isEnabled());
        ((CheckBox) form.findViewById(R.id.checkbox_terms)).setChecked(true);
        tap(form.findViewById(R.id.button_save));
        deliver(card, request, form);
        assertEquals(List.of("Bori"), names(card));

        RecyclerView babies = card.findViewById(R.id.recycler_baby_list);
        tap(babies.getChildAt(0).findViewById(R.id.image_remove));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Removing the last baby opens a dialog whose confirm button is disabled until its box is
        // ticked.
        assertFalse(dialog.findViewById(R.id.button_positive).isEnabled());
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        tap(dialog.findViewById(R.id.button_positive));
        waitFor(() -> babies.getAdapter().getItemCount() == 0);
        // After removal the server's baby list must be empty as well.
        assertTrue(ApiManager.getInstance().getUserApi().getBabyList().execute().body().getBabyList().isEmpty());
    }

    @Test
    public void babyBirthDateMustExistAndMayBeThreeYearsAgoToday() throws Exception {
        // The form is started directly with a new-baby intent, so this test needs no sign-in.
        Activity form = start(BabyFormActivity.getIntentForNewBaby(RuntimeEnvironment.getApplication(), false));
        type(form, R.id.edit_name, "Bori");
        tap(form.findViewById(R.id.button_girl));
        // February 30 does not exist, so the date is refused even though it matches the "yyyy. MM.
        // dd" format.
        type(form, R.id.edit_birthdate, "2025. 02. 30");
        tap(form.findViewById(R.id.button_save));
        assertTrue(form.findViewById(R.id.error_birthdate).isShown());

        // Today's date three years back, written in the form's own pattern, is the boundary case
        // and must be accepted.
        type(form, R.id.edit_birthdate, LocalDate.now().minusYears(3).format(DateTimeFormatter.ofPattern("yyyy. MM. dd")));
        tap(form.findViewById(R.id.button_save));
        assertFalse(form.findViewById(R.id.error_birthdate).isShown());
    }

    /** Opens the baby form from the view, fills what is given, saves and returns the result. */
    private static Activity saveBaby(Activity card, View opener, String name, String birthdate, int sex) throws Exception {
        // tapForResult records the activity request the tap makes; start then runs that intent as
        // the form.
        ShadowActivity.IntentForResult request = tapForResult(card, opener);
        Activity form = start(request.intent);
        type(form, R.id.edit_name, name);
        if (birthdate != null) {
            type(form, R.id.edit_birthdate, birthdate);
        }
        tap(form.findViewById(sex));
        tap(form.findViewById(R.id.button_save));
        deliver(card, request, form);
        // Lays the card screen out so the RecyclerView has rows for the next lookups.
        layout(card);
        // The form is returned so callers can check it, for example whether its consent box was
        // shown.
        return form;
    }

    /**
     * Fills every registration field but the card number with fixed values and ticks the terms.
     * Spinner position 2 is what the first test reads back as "road" and the "+3630" phone prefix.
     */
    private static void fillCardForm(Activity card, String birthdate) {
        type(card, R.id.address_form_postcode, "6720");
        type(card, R.id.address_form_city, "Szeged");
        type(card, R.id.address_form_street_name, "Kossuth");
        ((Spinner) card.findViewById(R.id.address_form_street_type)).setSelection(2);
        type(card, R.id.address_form_house, "1");
        ((Spinner) card.findViewById(R.id.edit_phone_spinner)).setSelection(2);
        type(card, R.id.edit_phone_edit, "1234567");
        type(card, R.id.reg_form_birthday, birthdate);
        ((CheckBox) card.findViewById(R.id.registration_form_tos_checkbox)).setChecked(true);
        // Runs pending work so the form's listeners have seen each change before the test submits.
        idle();
    }

    /**
     * Lists the baby names in the order shown, from the rows currently laid out as RecyclerView
     * children.
     */
    private static List<String> names(Activity card) {
        layout(card);
        RecyclerView babies = card.findViewById(R.id.recycler_baby_list);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < babies.getChildCount(); i++) {
            names.add(((TextView) babies.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    private static int icon(Activity activity, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so tests compare it
        // with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String digits(String text) {
        // "\\D" matches any non-digit, so "Add 3 500 Ft" becomes "3500".
        return text.replaceAll("\\D", "");
    }
}

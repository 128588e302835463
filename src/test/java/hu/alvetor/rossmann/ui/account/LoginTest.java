/*
 * Walks through the account screens, starting from the start screen, under Robolectric. Each test
 * launches the main activity, records the start request that a tap makes, and starts that activity
 * itself. It then fills in fields, taps buttons and hands the finished screen's result back to its
 * caller. The helpers imported from ProfileTest do the tapping, typing, result passing and message
 * waiting. The checks read what the screens show, the stored tokens, the guest address storage and
 * the user data on the server.
 */
package hu.alvetor.rossmann.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static hu.alvetor.rossmann.ui.account.ProfileTest.assertStartScreen;
import static hu.alvetor.rossmann.ui.account.ProfileTest.returnResult;
import static hu.alvetor.rossmann.ui.account.ProfileTest.tap;
import static hu.alvetor.rossmann.ui.account.ProfileTest.tapForResult;
import static hu.alvetor.rossmann.ui.account.ProfileTest.type;
import static hu.alvetor.rossmann.ui.account.ProfileTest.waitForText;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;

import java.time.Duration;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.checkout.AddressItem;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.ui.forgotpassword.ForgotPasswordActivity;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.registration.RegistrationActivity;
import hu.alvetor.rossmann.util.GuestAddressStorage;

/**
 * Signing in, signing up and asking for a new password, from the drawer's profile item of the
 * start screen.
 */
public class LoginTest extends ShopServerTest {

    /** The drawer's profile item of a signed-out user opens the login screen for a result. */
    private static Intent openLogin(MainActivity main) throws Exception {
        // The returned intent is the request itself, which is needed later to pass the login
        // screen's result back.
        return tapForResult(main, main.findViewById(R.id.menu_profile_container));
    }

    private static String text(Activity activity, int id) {
        // Reads the current text of the text view with the given id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginReturnsToStartWithCartSummary() throws Exception {
        MainActivity main = launch();
        Intent request = openLogin(main);
        LoginActivity login = start(request);

        // A wrong password leaves the guest's saved address in place.
        GuestAddressStorage.getInstance().addAddress(AddressItem.empty());
        type(login, R.id.login_email, "demo@example.com");
        type(login, R.id.login_password, "Wrong123");
        tap(login.findViewById(R.id.login_login));
        waitForText(login, "Invalid e-mail address or password. Forgot your password?");
        // Nothing is stored when the login fails, so the customer is still signed out.
        assertFalse(TokenManager.getInstance().isLoggedIn());
        assertFalse(GuestAddressStorage.getInstance().getAddressItems().isEmpty());

        type(login, R.id.login_password, "Demo1234");
        tap(login.findViewById(R.id.login_login));
        // A successful login closes the login screen; waitFor returns once the screen is
        // finishing.
        waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The result carries the cart summary as a JSON string extra, which is decoded here with
        // Gson.
        CartSummary summary = new Gson().fromJson(shadowOf(login).getResultIntent()
                .getStringExtra(LoginActivity.EXTRA_CART_SUMMARY_AFTER_LOGIN), CartSummary.class);
        assertEquals("Budapest", summary.getBillingAddress().getCity());
        assertTrue(TokenManager.getInstance().isLoggedIn());
        // Hands the result to the start screen as the system would; the start screen must then
        // show the start page again.
        returnResult(main, request, login);
        assertStartScreen(main);
    }

    @Test
    public void registrationChecksEmailAndSignsIn() throws Exception {
        MainActivity main = launch();
        LoginActivity login = start(openLogin(main));
        // Registration is opened from the login screen, so its result goes back to login and not
        // to main.
        Intent request = tapForResult(login, login.findViewById(R.id.login_registration));
        RegistrationActivity registration = start(request);

        type(registration, R.id.reg_last_name, "Uj");
        type(registration, R.id.reg_first_name, "Bela");
        type(registration, R.id.reg_form_password, "Secret12");
        type(registration, R.id.reg_email, "demo@example.com");
        // Runs the timed main-looper work that the e-mail check needs before the server's "already
        // registered" answer can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> registration.findViewById(R.id.reg_email_error).isShown());
        assertEquals("This e-mail address is already registered.", text(registration, R.id.reg_email_error));
        type(registration, R.id.reg_email, "bela@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A free address hides the error and shows the status icon instead.
        waitFor(() -> !registration.findViewById(R.id.reg_email_error).isShown());
        assertTrue(registration.findViewById(R.id.reg_email_status_icon).isShown());

        View submit = registration.findViewById(R.id.registration_form_submit_button);
        // Submit stays disabled until the terms box is ticked.
        assertFalse(submit.isEnabled());
        tap(registration.findViewById(R.id.registration_form_tos_checkbox));
        assertTrue(submit.isEnabled());
        // Ticking the newsletter box is why isNewsletterEnabled is true later; the profiling box
        // is left alone and stays false.
        tap(registration.findViewById(R.id.registration_form_newsletter_signup_checkbox_layout));
        tap(submit);
        waitFor(registration::isFinishing);

        returnResult(login, request, registration);
        // After registration, the login screen starts a new main screen, taken here from the
        // recorded intent, rather than finishing back into the old one.
        MainActivity start = start(shadowOf(login).getNextStartedActivity());
        waitForText(start, "Registration successful.");
        assertStartScreen(start);
        // The user call returns the entered data, which shows the new account is the one signed
        // in.
        User user = ApiManager.getInstance().getUserApi().getUserData().execute().body().getUser();
        assertEquals("bela@example.com", user.getEmail());
        assertEquals("Bela", user.getFirstName());
        assertEquals("Uj", user.getLastName());
        assertTrue(user.isNewsletterEnabled());
        assertFalse(user.isProfilingEnabled());
    }

    @Test
    public void forgotPasswordFillsEmailBackIntoLogin() throws Exception {
        MainActivity main = launch();
        LoginActivity login = start(openLogin(main));
        Intent request = tapForResult(login, login.findViewById(R.id.login_forgot_password));
        ForgotPasswordActivity forgot = start(request);

        type(forgot, R.id.forgotpass_email_field, "demo@example.com");
        tap(forgot.findViewById(R.id.forgotpass_send_button));
        waitFor(forgot::isFinishing);
        // The forgot-password result puts the entered address back into the login field, and login
        // then shows a confirmation.
        returnResult(login, request, forgot);

        assertEquals("demo@example.com", text(login, R.id.login_email));
        waitForText(login, "We have sent you an e-mail to reset your password.");
    }

    @Test
    public void forgotPasswordTakesAnAddressWithALongTopLevelDomain() throws Exception {
        LoginActivity login = start(openLogin(launch()));
        ForgotPasswordActivity forgot = start(tapForResult(login, login.findViewById(R.id.login_forgot_password)));
        type(forgot, R.id.forgotpass_email_field, "anna@example.training");
        tap(forgot.findViewById(R.id.forgotpass_send_button));
        // The long top-level domain passes the local e-mail check, so no error shows right after
        // the tap.
        assertFalse(forgot.findViewById(R.id.forgotpass_email_error).isShown());
        waitFor(forgot::isFinishing);
    }

    @Test
    public void invalidFieldsAreMarkedAndServerRulesShown() throws Exception {
        MainActivity main = launch();
        LoginActivity login = start(openLogin(main));
        // An address with no top-level domain and a five-character password both fail the local
        // checks.
        type(login, R.id.login_email, "demo@example");
        type(login, R.id.login_password, "Demo1");
        tap(login.findViewById(R.id.login_login));
        assertTrue(login.findViewById(R.id.login_email_error).isShown());
        assertTrue(login.findViewById(R.id.login_password_error).isShown());
        // The hidden progress bar shows that no request was started.
        assertFalse(login.findViewById(R.id.login_progressbar).isShown());

        RegistrationActivity registration = start(tapForResult(login, login.findViewById(R.id.login_registration)));
        type(registration, R.id.reg_email, "kati@example.com");
        type(registration, R.id.reg_form_password, "Secret");
        tap(registration.findViewById(R.id.registration_form_tos_checkbox));
        tap(registration.findViewById(R.id.registration_form_submit_button));
        // Empty names are marked, while a six-letter password passes the local check.
        assertTrue(registration.findViewById(R.id.reg_first_name_error).isShown());
        assertTrue(registration.findViewById(R.id.reg_last_name_error).isShown());
        assertFalse(registration.findViewById(R.id.reg_password_error).isShown());

        // Six letters pass the form's check; the server also wants a digit.
        type(registration, R.id.reg_last_name, "Kovacs");
        type(registration, R.id.reg_first_name, "Kati");
        tap(registration.findViewById(R.id.registration_form_submit_button));
        // The server's rejection arrives as a message, the progress bar is hidden again, and the
        // screen stays open for the correction.
        waitForText(registration, "The password needs at least 6 characters, with letters and digits.");
        assertFalse(registration.findViewById(R.id.progressbar).isShown());
        assertFalse(registration.isFinishing());
        // The message stays until closed.
        tap(registration.findViewById(R.id.snackbar_action));
    }
}

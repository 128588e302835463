/*
 * Drives the profile screens of a signed-in customer end to end, and also holds the shared helpers
 * that LoginTest imports. Each test first registers and signs in a fresh customer directly through
 * the API, so the launched app starts signed in. The test then taps through the drawer into the
 * profile, records each start request made by a tap, starts that screen itself and returns its
 * result to the caller. Outcomes are checked on screen, in the token store and by asking the
 * server for the current user.
 */
package hu.alvetor.rossmann.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.api.UserApi;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.profile.ProfileFragment;
import hu.alvetor.rossmann.ui.start.StartFragment;
import shopserver.ShopServer;

/**
 * The signed-in customer's profile hub, reached from the drawer: editing the profile, changing the
 * password, removing the account and logging out. Each test signs up its own customer.
 */
public class ProfileTest extends ShopServerTest {

    /**
     * Meets both the form's rule and the server's rule, since register succeeds with it.
     */
    private static final String PASSWORD = "Secret12";

    /** Signs up and signs in a new customer as the app keeps it, before the app is launched. */
    private static void signedIn(String email) throws Exception {
        UserApi api = ApiManager.getInstance().getUserApi();
        // register must succeed before signIn runs; reusing an address would fail this assertion,
        // which is why each test has its own.
        assertTrue(api.register("Kata", "Kiss", email, PASSWORD, PASSWORD, 1, 0, 0, "token", 1).execute().body().isSuccess());
        signIn(email, PASSWORD);
    }

    /** Launches the app and opens the profile from the drawer. */
    private static MainActivity openProfile() throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.menu_profile_container));
        // Finding the profile fragment in the main container means the drawer tap has been
        // handled.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(main.getFragmentContainer()) instanceof ProfileFragment);
        return main;
    }

    /** Taps a view that starts a screen for a result, and returns that request. */
    static Intent tapForResult(Activity from, View view) throws Exception {
        // Starts are recorded app-wide, the launcher's too: drop those made before the tap.
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
        }
        tap(view);
        // peek waits without consuming the request, then get takes it so that a later call does
        // not see it again.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** A tap, then the main looper runs, as between a user's taps (ButterKnife drops taps until it has). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void answerYes() {
        // Confirms the latest dialog; the logout and the delete confirmations both use the same
        // yes button id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_logout_yes));
    }

    /**
     * Waits until the screen shows the message, letting the clock run, as the app shows one at a
     * time. Then lets the clock run on until a timed message has gone, so none is left half-shown.
     */
    static void waitForText(Activity activity, String text) throws Exception {
        try {
            // Each check first moves the looper clock on by 100 ms, so messages shown after a
            // delay have time to appear.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shownTexts(activity).contains(text);
            });
        } catch (AssertionError e) {
            // On timeout, the error lists the texts the screen did show.
            throw new AssertionError("\"" + text + "\" not among " + shownTexts(activity), e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** Checks that the main screen shows the start page, and waits until it has loaded. */
    static void assertStartScreen(MainActivity main) throws Exception {
        // The fragment is checked at once, but the bestseller list fills later, so that part is
        // waited for.
        assertTrue(main.getSupportFragmentManager().findFragmentById(main.getFragmentContainer()) instanceof StartFragment);
        RecyclerView bestsellers = main.findViewById(R.id.start_bestseller_list);
        waitFor(() -> bestsellers.getAdapter() != null && bestsellers.getAdapter().getItemCount() > 0);
    }

    static void returnResult(Activity to, Intent request, Activity finished) {
        // Delivers the finished screen's code and data to the caller as a returned result, then
        // runs the work that this posts.
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static User serverUser() throws Exception {
        // Reads the user straight from the server, using the tokens the app stored.
        return ApiManager.getInstance().getUserApi().getUserData().execute().body().getUser();
    }

    @Test
    public void profileHubLogsOut() throws Exception {
        signedIn("hub@example.com");
        MainActivity main = openProfile();
        // The shown texts are passed as the message, so a failure lists them.
        assertTrue(shownTexts(main).toString(), shownTexts(main).contains("Log out"));

        tap(main.findViewById(R.id.profile_logout));
        answerYes();
        // Logging out clears the tokens and finishes the main screen.
        waitFor(main::isFinishing);

        assertFalse(TokenManager.getInstance().isLoggedIn());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must use exactly these two flags, so the new main screen opens in a fresh,
        // cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity again = start(restart);
        assertStartScreen(again);
        // Once signed out, the same drawer item opens the login screen instead of the profile.
        Intent login = tapForResult(again, again.findViewById(R.id.menu_profile_container));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void profileChangeWaitingForAUserThatCannotLoadLetsGo() throws Exception {
        signedIn("offline@example.com");
        MainActivity main = launch();
        assertStartScreen(main);
        tap(main.findViewById(R.id.menu_profile_container));
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(main.getFragmentContainer()) instanceof ProfileFragment);
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentById(main.getFragmentContainer());
        // Waiting for the presenter to hold a user shows the first load succeeded before the
        // server goes down.
        waitFor(() -> profile.getPresenter().getUser() != null);
        // The port is kept so the server can come back at the same address; finally restarts it
        // even if an assertion fails, since later tests share it.
        int port = java.net.URI.create(ShopServer.baseUrl()).getPort();
        ShopServer.stop();
        try {
            // The profile comes back and loads its user again, the change waits for it, and the load fails.
            main.getSupportFragmentManager().beginTransaction().detach(profile).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(profile).commitNow();
            // performClick without idling, so the progress bar can be seen while the change waits
            // for the user to load.
            main.findViewById(R.id.profile_change_container).performClick();
            assertEquals(View.VISIBLE, main.findViewById(R.id.profile_progressbar).getVisibility());
            waitForText(main, main.getString(R.string.profile_user_download_error));
            // The failed load ends the wait and hides the progress bar.
            assertEquals(View.GONE, main.findViewById(R.id.profile_progressbar).getVisibility());
        } finally {
            ShopServer.start(port);
        }
    }

    @Test
    public void editProfileThenRemoveAccount() throws Exception {
        signedIn("edit@example.com");
        MainActivity main = openProfile();
        Intent request = tapForResult(main, main.findViewById(R.id.profile_change_container));
        Activity modify = start(request);

        type(modify, R.id.profile_modify_lastname, "Nagy");
        type(modify, R.id.profile_modify_firstname, "Eva");
        // One tap on each container ticks its box, as the server then reports both options on.
        tap(modify.findViewById(R.id.profile_modify_newsletter_checkbox_container));
        tap(modify.findViewById(R.id.profile_modify_profiling_checkbox_container));
        tap(modify.findViewById(R.id.profile_modify_submit));
        waitForText(modify, "Profile saved.");
        User user = serverUser();
        assertEquals("Eva", user.getFirstName());
        assertEquals("Nagy", user.getLastName());
        assertTrue(user.isNewsletterEnabled());
        assertTrue(user.isProfilingEnabled());

        tap(modify.findViewById(R.id.profile_modify_delete));
        answerYes();
        waitFor(modify::isFinishing);
        assertEquals(282, shadowOf(modify).getResultCode());
        // The account is deleted and the tokens are cleared before the result reaches the main
        // screen.
        assertFalse(TokenManager.getInstance().isLoggedIn());
        returnResult(main, request, modify);
        waitForText(main, "Your profile has been deleted.");
        assertStartScreen(main);
        // The deleted account can no longer log in with its old password.
        assertFalse(ApiManager.getInstance().getUserApi().login("edit@example.com", PASSWORD, "device", "token", 1).execute().body().isSuccess());
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        signedIn("pass@example.com");
        MainActivity main = openProfile();
        Intent request = tapForResult(main, main.findViewById(R.id.profile_password_container));
        Activity change = start(request);

        type(change, R.id.change_password_current, "Wrong123");
        type(change, R.id.change_password_new, "Newpass34");
        tap(change.findViewById(R.id.change_password_current_submit));
        // The server rejects the wrong current password, and the message shows on the change
        // screen.
        waitForText(change, "The current password is wrong.");

        type(change, R.id.change_password_current, PASSWORD);
        tap(change.findViewById(R.id.change_password_current_submit));
        waitFor(change::isFinishing);
        returnResult(main, request, change);
        waitForText(main, "Password changed.");
        // The new password now logs in, which shows the change reached the server.
        assertTrue(ApiManager.getInstance().getUserApi().login("pass@example.com", "Newpass34", "device", "token", 1).execute().body().isSuccess());
    }

    @Test
    public void expiredAccessIsRenewedButARevokedSessionMustLogIn() throws Exception {
        signedIn("expiry@example.com");
        // An access token ten seconds past expiry with a live refresh token: opening the profile
        // refreshes it, so the status is VALID again.
        TokenManager.getInstance().storeTokenLifetimes(-10, 3600);
        openProfile();
        assertEquals(TokenManager.AccessTokenStatus.VALID, TokenManager.getInstance().getAccessTokenStatus());

        // Signed out elsewhere: the refresh token is no longer known to the server.
        TokenManager.getInstance().storeTokens("gone", "gone");
        TokenManager.getInstance().storeTokenLifetimes(-10, 3600);
        MainActivity main = launch();
        // The refresh fails and the session is dropped, so the drawer item opens login instead of
        // the profile.
        Intent request = tapForResult(main, main.findViewById(R.id.menu_profile_container));
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        assertFalse(TokenManager.getInstance().isLoggedIn());
    }

    @Test
    public void profileFormsCheckFieldsBeforeSending() throws Exception {
        signedIn("forms@example.com");
        MainActivity main = openProfile();
        Activity modify = start(tapForResult(main, main.findViewById(R.id.profile_change_container)));
        // A single space counts as empty, and an address with no top-level domain is refused.
        type(modify, R.id.profile_modify_firstname, " ");
        type(modify, R.id.profile_modify_email, "forms@example");
        tap(modify.findViewById(R.id.profile_modify_submit));
        assertTrue(modify.findViewById(R.id.profile_modify_firstname_error).isShown());
        assertFalse(modify.findViewById(R.id.profile_modify_lastname_error).isShown());
        assertTrue(modify.findViewById(R.id.profile_modify_email_error).isShown());
        // No progress bar means the request was never sent.
        assertFalse(modify.findViewById(R.id.progressbar).isShown());

        Activity change = start(tapForResult(main, main.findViewById(R.id.profile_password_container)));
        type(change, R.id.change_password_current, PASSWORD);
        // A five-character new password fails the local check, while the current password passes
        // it.
        type(change, R.id.change_password_new, "Abc12");
        tap(change.findViewById(R.id.change_password_current_submit));
        assertFalse(change.findViewById(R.id.change_password_current_error).isShown());
        assertTrue(change.findViewById(R.id.change_password_new_error).isShown());
        assertFalse(change.findViewById(R.id.progressbar).isShown());
        // The server still has the original first name, so neither form sent anything.
        assertEquals("Kata", serverUser().getFirstName());
    }
}

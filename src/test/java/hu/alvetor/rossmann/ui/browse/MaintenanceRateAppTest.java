/*
 * Drives the server's maintenance state and the rate-the-app scheduler through Robolectric. The
 * maintenance tests flip ShopServer's flags and then advance the looper by a minute, so that the
 * app's poll picks up the change and starts or finishes MaintenanceActivity. In these tests, the
 * first flag alone opens the lock screen, while the second with the message shows only a notice.
 * The rate tests either reach the prompt through a signed-in visit to the orders screen, or
 * schedule it directly through RateAppManager and move the system clock by days to check its
 * waiting periods.
 */
package hu.alvetor.rossmann.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.MaintenanceManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.RateAppManager;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.maintenance.MaintenanceActivity;
import hu.alvetor.rossmann.ui.profile.orders.OrdersActivity;
import hu.alvetor.rossmann.ui.rateapp.RateAppActivity;
import hu.alvetor.rossmann.ui.splash.SplashActivity;
import shopserver.ShopServer;

/**
 * The maintenance screen that the server's maintenance opens and closes, and the rate-the-app
 * prompt.
 */
public class MaintenanceRateAppTest extends ShopServerTest {

    @After
    public void endMaintenance() {
        // Without this reset, a test that ends mid-maintenance would leave the next test's launch
        // locked.
        ShopServer.setMaintenance(false, false, null);
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife re-enables taps there). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The launcher as the system runs it: the splash, then the main screen it opens, with the
     * finished splash destroyed so that it no longer answers the app's broadcasts.
     */
    private static MainActivity launchMain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starting from the launcher intent reproduces a cold start through the splash.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        // setup brings the main screen to resumed. Only the activity is returned, because these
        // tests do not drive its lifecycle further.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Lets the app's clock run on, e.g. to the next minute's availability poll. */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void maintenanceOpensTheLockScreenAndItsEndClosesIt() throws Exception {
        MainActivity main = launch();
        // Lock on, with a message: after a minute the poll starts MaintenanceActivity from the
        // main screen, showing that message.
        ShopServer.setMaintenance(true, false, "Back at noon");
        later(60);
        MaintenanceActivity maintenance = next(main);
        assertTrue(shownTexts(maintenance).contains("Back at noon"));

        ShopServer.setMaintenance(false, false, null);
        // Once the lock ends, the next poll finishes the maintenance screen by itself, with no tap
        // needed.
        later(60);
        waitFor(maintenance::isFinishing);
    }

    @Test
    public void maintenanceScreenHoldsBackAndIsNotStackedAndANoticeAloneDoesNotLock() throws Exception {
        MainActivity main = launchMain();
        MaintenanceManager manager = MaintenanceManager.getInstance();
        ShopServer.setMaintenance(false, true, "Works tonight");
        later(60);
        // The manager's state is read directly, because the notice opens no activity that could be
        // checked.
        waitFor(manager::isNotificationVisible);
        assertNull(shadowOf(main).peekNextStartedActivity());

        ShopServer.setMaintenance(true, true, "Works now");
        later(60);
        MaintenanceActivity maintenance = next(main);
        // Back is swallowed: the screen does not finish, so the app stays locked.
        maintenance.onBackPressed();
        assertFalse(maintenance.isFinishing());
        ShopServer.setMaintenance(true, true, "Works now, still");
        later(60);
        // Waiting for the new message in the manager proves that the poll ran, before the check
        // that no second MaintenanceActivity was queued.
        waitFor(() -> "Works now, still".equals(manager.getNotificationContent()));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void ratePromptComesWhenDueAndItsStoreButtonOpensTheStore() throws Exception {
        MainActivity main = launch();
        click(main, R.id.menu_profile_container);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The login is started from the intent that the profile tap queued.
        LoginActivity login = start(shadowOf(main).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.login_email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("Demo1234");
        click(login, R.id.login_login);
        waitFor(login::isFinishing);

        // A fresh main screen is launched after the login, so that it starts with the stored
        // session and the profile opens as a page.
        MainActivity signedIn = launch();
        click(signedIn, R.id.menu_profile_container);
        // The profile content loads asynchronously, and its orders item appears only when it does.
        waitFor(() -> signedIn.findViewById(R.id.profile_order_container) != null);
        click(signedIn, R.id.profile_order_container);
        OrdersActivity orders = next(signedIn);
        // Five seconds after the orders screen opens, the prompt is due, and it is started from
        // the orders screen, not the main one.
        later(5);
        RateAppActivity rate = next(orders);
        // The invitation text is formatted with the account's first name.
        assertTrue(shownTexts(rate).contains(rate.getString(R.string.activity_rate_invocation, "Anna")));

        click(rate, R.id.activity_rate_to_google_play);
        Intent store = shadowOf(rate).getNextStartedActivity();
        // The store button opens Constant.URI_GOOGLE_PLAY and closes the prompt in the same tap.
        assertEquals(Constant.URI_GOOGLE_PLAY, store.getData());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void promptWaitsAWeekAfterAskingAndNeverReturnsAfterTheStore() throws Exception {
        MainActivity main = launchMain();
        // A zero delay together with a source screen. One second of looper time later, the
        // prompt's intent is queued.
        RateAppManager.getInstance().scheduleDelayed(0, "SCREEN_START");
        later(1);
        ActivityController<RateAppActivity> first = Robolectric.buildActivity(RateAppActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // When opened for the start screen, the cancel button carries the back-to-start label.
        assertEquals(main.getString(R.string.activity_rate_to_start_screen_button_text),
                ((TextView) first.get().findViewById(R.id.activity_rate_cancel)).getText().toString());
        click(first.get(), R.id.activity_rate_cancel);
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();

        // Asked again right after a dismissal, well within the week, no prompt is queued.
        RateAppManager.getInstance().scheduleDelayed(0);
        later(1);
        assertNull(shadowOf(main).peekNextStartedActivity());

        // ShadowSystemClock.advanceBy moves the system clock eight days forward, past the week the
        // test's name gives.
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        RateAppManager.getInstance().scheduleDelayed(0);
        later(1);
        ActivityController<RateAppActivity> second = Robolectric.buildActivity(RateAppActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        click(second.get(), R.id.activity_rate_to_google_play);
        // An ACTION_VIEW intent here is the store being opened.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        second.pause().stop().destroy();

        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        RateAppManager.getInstance().scheduleDelayed(0);
        later(1);
        // After the store has been opened once, even another eight days on, nothing is queued.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}

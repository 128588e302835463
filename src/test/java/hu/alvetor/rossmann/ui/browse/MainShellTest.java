/*
 * Drives the main screen through Robolectric against the test shop server: each test launches it,
 * taps drawer items or toolbar menu entries, and checks which fragment fills the container or
 * which activity was started. Taps go through click, which idles the main looper afterwards. shown
 * idles it again before reading the container, so that posted fragment transactions have already
 * run. Deep links enter through NavigatorActivity and two hops of started activities, and the
 * start page is checked against the server's bestsellers and its maintenance notice. ShopServer's
 * maintenance state is set through a static call, so endMaintenance clears it after each test.
 */
package hu.alvetor.rossmann.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.huawei.hms.push.HmsMessaging;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.ui.NavigatorActivity;
import hu.alvetor.rossmann.ui.barcodereader.BarcodeCaptureFragment;
import hu.alvetor.rossmann.ui.categorylist.CategoryListFragment;
import hu.alvetor.rossmann.ui.couponcenter.CouponCenterActivity;
import hu.alvetor.rossmann.ui.deals.DealSelectorFragment;
import hu.alvetor.rossmann.ui.info.WebInfoActivity;
import hu.alvetor.rossmann.ui.login.LoginActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.productdetail.ProductDetailFragment;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.ui.profile.ProfileFragment;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.ModifyCardFragment;
import hu.alvetor.rossmann.ui.scratchcard.landing.ScratchCardLandingActivity;
import hu.alvetor.rossmann.ui.shops.ShopsFragment;
import hu.alvetor.rossmann.ui.splash.SplashActivity;
import hu.alvetor.rossmann.ui.start.StartFragment;
import shopserver.ShopServer;

/**
 * The main screen's drawer, toolbar and routing, the deep links that lead into it, and its start
 * page.
 */
public class MainShellTest extends ShopServerTest {

    @After
    public void endMaintenance() {
        // Turns both the lock and the notice off and clears the message; without this, a test that
        // fails mid-maintenance would leave the next test starting under maintenance.
        ShopServer.setMaintenance(false, false, null);
    }

    /**
     * Robolectric's application serves as the context for package-manager lookups and for building
     * the intents below.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife re-enables taps there). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment that currently occupies MainActivity.FRAGMENT_CONTAINER, or null when
     * nothing has been added. Idling first lets pending commits run, so the result reflects the
     * last tap.
     */
    private static Fragment shown(MainActivity main) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(MainActivity.FRAGMENT_CONTAINER);
    }

    /** Lets the app's clock run on, e.g. to the next minute's availability poll. */
    private static void later(int seconds) {
        // idleFor runs, in order, each task whose due time falls within the given span, and moves
        // Robolectric's paused clock forward by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The launcher as the system runs it, keeping the main screen's controller so the test can take
     * it through its lifecycle; the finished splash is destroyed.
     */
    private static ActivityController<MainActivity> launchMain() throws Exception {
        // Starting SplashActivity with the launch intent that the package manager reports makes
        // the app take the same entry point as from the home screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())).setup();
        // The splash starts the main screen asynchronously. The wait only peeks, so the intent
        // stays queued for the next line to take.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        // setup runs create, start, postCreate, resume and visible, so the returned controller
        // holds a resumed MainActivity that the test can later pause, stop and restart.
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Opens a link as the system does: NavigatorActivity, then the main screen it restarts the task with. */
    private static MainActivity open(String link) throws Exception {
        // An ACTION_VIEW intent that carries the parsed link and is addressed explicitly to
        // NavigatorActivity.
        Activity navigator = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link), context(), NavigatorActivity.class));
        // The inner next takes the activity the navigator started, and the outer next takes the
        // one that activity started in turn.
        return next(next(navigator));
    }

    /** The next screen the activity started, skipping intents that name no screen (such as a store link). */
    private static String nextStartedClass(Activity activity) throws Exception {
        // A one-element array lets the lambda hand out the class name it finds, because captured
        // locals must be effectively final.
        String[] name = {null};
        waitFor(() -> {
            // Each pass consumes one recorded intent. Intents without a component are dropped, so
            // an implicit intent fired first does not end the wait.
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null) {
                    name[0] = intent.getComponent().getClassName();
                    return true;
                }
            }
            // The queue is drained without finding a screen, so waitFor is told to try again.
            return false;
        });
        return name[0];
    }

    @Test
    public void drawerToolbarAndLoginStateRouteTheMainScreen() throws Exception {
        // One MainActivity is kept alive through the whole test, including the login round trip,
        // so the controller is kept as well as the activity.
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();

        // Fragment entries swap the container's content. Each check reads it right after the tap,
        // relying on click and shown to have idled the looper.
        click(main, R.id.menu_categories_container);
        assertTrue(shown(main) instanceof CategoryListFragment);
        click(main, R.id.menu_deals_container);
        assertTrue(shown(main) instanceof DealSelectorFragment);
        click(main, R.id.menu_shops_container);
        assertTrue(shown(main) instanceof ShopsFragment);
        click(main, R.id.menu_barcode_container);
        assertTrue(shown(main) instanceof BarcodeCaptureFragment);
        click(main, R.id.menu_start_container);
        assertTrue(shown(main) instanceof StartFragment);
        // These entries start separate activities instead of swapping fragments, so the check
        // reads the class of the started intent.
        click(main, R.id.menu_scratch_card_container);
        assertEquals(ScratchCardLandingActivity.class.getName(), nextStartedClass(main));
        click(main, R.id.menu_shipping_information);
        assertEquals(WebInfoActivity.class.getName(), nextStartedClass(main));
        // While signed out, the coupon center and the card entry both lead to LoginActivity
        // instead of their own screens.
        click(main, R.id.menu_coupon_center_container);
        assertEquals(LoginActivity.class.getName(), nextStartedClass(main));
        click(main, R.id.menu_rossmann_plus_container);
        assertEquals(LoginActivity.class.getName(), nextStartedClass(main));

        // Two in the guest's cart: the badge counts them.
        ApiManager.getInstance().getCheckoutApi().addToCart(new AddToCartRequestBody(113, 2)).execute();
        // The cart was changed directly through the API, so the toolbar is asked to refresh. The
        // badge text arrives asynchronously, hence the wait.
        main.updateToolbar();
        TextView badge = main.findViewById(R.id.menu_cart_badge);
        // contentEquals compares against the CharSequence the TextView holds without first
        // converting it to a String.
        waitFor(() -> "2".contentEquals(badge.getText()));

        // Signed out, profile asks for a login; after it the profile and the card pages open.
        click(main, R.id.menu_profile_container);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The exact started intent is kept, because receiveResult below must be given it to match
        // the pending request.
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        LoginActivity login = start(loginIntent);
        ((EditText) login.findViewById(R.id.login_email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("Demo1234");
        click(login, R.id.login_login);
        // Finishing marks a successful login. The result intent it set is handed back below.
        waitFor(login::isFinishing);
        // The main screen is paused and stopped before the result arrives, as happens while
        // another screen covers it.
        controller.pause().stop();
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // Restarting, starting and resuming after the result is the point at which the screen
        // reacts to the sign-in.
        controller.restart().start().resume();
        // Coming back from the login leaves the start page shown rather than opening the profile.
        assertTrue(shown(main) instanceof StartFragment);
        click(main, R.id.menu_profile_container);
        // Signed in, the profile opens as a fragment inside the main screen. It loads from the
        // server, so the check waits.
        waitFor(() -> shown(main) instanceof ProfileFragment);
        click(main, R.id.menu_rossmann_plus_container);
        waitFor(() -> shown(main) instanceof ModifyCardFragment);
        click(main, R.id.menu_coupon_center_container);
        // Signed in, the coupon center entry opens CouponCenterActivity instead of the login.
        assertEquals(CouponCenterActivity.class.getName(), nextStartedClass(main));

        // The leaflet's bell turns the leaflet pushes off and on.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.main_catalog));
        // The catalog menu item shows the product list. The bell is then read from the toolbar's
        // menu and waited for until it is visible.
        waitFor(() -> shown(main) instanceof ProductListFragment);
        MenuItem bell = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.main_publication_notification);
        waitFor(bell::isVisible);
        // The first press turns notifications off in both the app's preferences and the HMS push
        // client, and the second press turns push back on.
        main.onOptionsItemSelected(bell);
        assertFalse(PrefManager.getInstance().isNotificationEnabled());
        assertFalse(HmsMessaging.getInstance(main).isPushOn());
        main.onOptionsItemSelected(bell);
        assertTrue(HmsMessaging.getInstance(main).isPushOn());

        // A long press on profile shows the push token.
        main.findViewById(R.id.menu_profile_container).performLongClick();
        // The dialog appears only after the long press has been handled, so the test waits for
        // Robolectric to record it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tokenDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HMS push token", shadowOf(tokenDialog).getTitle().toString());
        // The token's value varies, so only its presence is checked.
        assertFalse(TextUtils.isEmpty(shadowOf(tokenDialog).getMessage()));
    }

    /**
     * updateCartIcon is given the count directly. 99 is written out as is, 0 hides the badge, and
     * 100 is replaced by the toolbar_cart_max_number string, so the cap falls between 99 and 100.
     */
    @Test
    public void cartBadgeHidesAnEmptyCartAndCapsLargeCounts() throws Exception {
        MainActivity main = launch();
        TextView badge = main.findViewById(R.id.menu_cart_badge);
        main.updateCartIcon(99);
        assertEquals("99", badge.getText().toString());
        main.updateCartIcon(0);
        assertFalse(badge.isShown());
        main.updateCartIcon(100);
        assertEquals(main.getString(R.string.toolbar_cart_max_number), badge.getText().toString());
    }

    /**
     * Each link goes through its own navigator-to-main chain, so every screen checked here is a
     * separate MainActivity.
     */
    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        // A category link lands on the category list. The wait is for a child category name loaded
        // from the server.
        MainActivity category = open("https://shop.example/category/20");
        waitFor(() -> shownTexts(category).contains("Shampoos and accessories"));
        assertTrue(shown(category) instanceof CategoryListFragment);

        // A leaf category with a brand filter: the list, under its parents, shows that brand only.
        MainActivity catalog = open("https://shop.example/catalog/21?manufacturer=purelle&order=price-asc");
        waitFor(() -> shownTexts(catalog).contains("Hair bands"));
        assertTrue(shown(catalog) instanceof ProductListFragment);
        // A product of another brand in the same category must be filtered out by the manufacturer
        // parameter.
        assertFalse(shownTexts(catalog).contains("Repair shampoo 250 ml"));
        // The link builds up a back stack instead of replacing the container once, and three
        // entries are expected for this leaf's path.
        assertEquals(3, catalog.getSupportFragmentManager().getBackStackEntryCount());

        MainActivity product = open("https://shop.example/product/106");
        waitFor(() -> shownTexts(product).contains("HC-106"));
        assertTrue(shown(product) instanceof ProductDetailFragment);

        // The target address is percent-encoded so that its own query, with its ampersand,
        // survives as one url parameter. The extra must come back decoded and whole.
        MainActivity page = open("https://shop.example/page?url=" + Uri.encode("https://shop.example/info?a=1&b=2"));
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/info?a=1&b=2", web.getStringExtra("url"));

        // While signed out, the profile link starts the login instead of the profile.
        MainActivity profile = open("https://shop.example/profile");
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        MainActivity scratch = open("https://shop.example/scratchcard");
        assertEquals(ScratchCardLandingActivity.class.getName(), shadowOf(scratch).getNextStartedActivity().getComponent().getClassName());

        // The shops link shows its fragment in place, with no further screen started.
        assertTrue(shown(open("https://shop.example/shops")) instanceof ShopsFragment);
    }

    @Test
    public void homeShowsBestsellersScratchCardMaintenanceBannerAndVersion() throws Exception {
        MainActivity main = launch();
        // The first bestseller title is fetched from the same API the start page uses, so the
        // check does not depend on fixed product data.
        String first = ApiManager.getInstance().getShopApi().getBestSellerItems().execute().body().getProducts().get(0).getTitle();
        waitFor(() -> shownTexts(main).contains(first));
        // On this server, the scratch card box shows its unavailable text.
        waitFor(() -> shownTexts(main).contains(main.getString(R.string.start_scratch_card_unavailable_content)));
        assertTrue(shownTexts(main).contains("Verzió: v2.47.3+261"));

        // A notice without a lock: the message appears on the start page after the next poll,
        // which later(60) reaches, and disappears after the poll that follows its end.
        ShopServer.setMaintenance(false, true, "Planned works tonight");
        later(60);
        waitFor(() -> shownTexts(main).contains("Planned works tonight"));
        ShopServer.setMaintenance(false, false, null);
        later(60);
        waitFor(() -> !shownTexts(main).contains("Planned works tonight"));

        // The start page's scratch card box opens the same landing screen as the drawer entry.
        click(main, R.id.start_scratch_card_container);
        assertEquals(ScratchCardLandingActivity.class.getName(), nextStartedClass(main));
    }
}

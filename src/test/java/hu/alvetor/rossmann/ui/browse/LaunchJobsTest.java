/*
 * Drives the launcher entry and the screens it can lead to, changing one condition between
 * launches. The conditions are the remote minimum version, the push target extra, the shadowed
 * network state, and the test server's maintenance flag or whether it runs at all. Each step
 * starts the launcher intent and follows the started activities with next, checking which screen
 * came up and what it shows. A before hook saves the network the shadow had. An after hook
 * restores the version, the maintenance flag and that network, since these outlive a single test.
 */
package hu.alvetor.rossmann.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.EAN13;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bo.Constant;
import hu.alvetor.rossmann.ui.connectionproblem.ConnectionProblemActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;
import hu.alvetor.rossmann.ui.maintenance.MaintenanceActivity;
import hu.alvetor.rossmann.ui.productlist.ProductListFragment;
import hu.alvetor.rossmann.ui.update.UpdateActivity;
import shopserver.ShopServer;

/**
 * Launch: the splash's version gate and push target, the offline path with its retry, the update
 * screen, and the stored loyalty card shown while the shop cannot be used.
 */
public class LaunchJobsTest extends ShopServerTest {

    /**
     * The demo customer's card number; the dialog's barcode must match a barcode drawn from it.
     */
    private static final String DEMO_CARD = "2770000000017";

    /**
     * Static, so the after hook can restore what the before hook saved.
     */
    private static NetworkInfo online;

    @Before
    public void keepNetwork() {
        online = network();
    }

    @After
    public void reset() {
        AGConnectConfig.setConsoleValue("android_minimum_version", null);
        ShopServer.setMaintenance(false, false, null);
        setNetwork(online);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent splashIntent() {
        // The package manager's launcher intent, which opens the splash as a real start would.
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    /** Turns the device's network off (null) or back on (the network it had). */
    private static void setNetwork(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(manager).setActiveNetworkInfo(network);
    }

    private static NetworkInfo network() {
        return ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /** Signs the demo customer in, then launches: the start screen stores the name and card for offline use. */
    private static MainActivity launchSignedIn() throws Exception {
        signInDemo();
        MainActivity main = launch();
        // Tests that show the card offline need the card number to be stored first.
        waitFor(() -> PrefManager.getInstance().getUserCardNumber() != null);
        return main;
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife re-enables taps there). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The card dialog that the last click opened: the stored name and the card's barcode. */
    private static void assertCardDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(PrefManager.getInstance().getUserLastName(),
                ((TextView) dialog.findViewById(R.id.dialog_rossmann_card_last_name)).getText().toString());
        Bitmap barcode = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dialog_rossmann_card_barcode)).getDrawable()).getBitmap();
        // The barcode is compared pixel by pixel with one drawn from the card number at the same
        // size.
        assertTrue(barcode.sameAs(EAN13.createBitmap(DEMO_CARD, barcode.getWidth(), barcode.getHeight())));
    }

    @Test
    public void launchGoesToMainToUpdateOrToLeafletAndOfflineToRetry() throws Exception {
        // With no minimum version set, the launch goes straight to the start screen.
        assertNotNull(((MainActivity) launch()).findViewById(R.id.start_bestseller_list));

        // At 262, the splash opens the update screen.
        AGConnectConfig.setConsoleValue("android_minimum_version", 262);
        Activity splash = start(splashIntent());
        assertTrue(next(splash) instanceof UpdateActivity);

        AGConnectConfig.setConsoleValue("android_minimum_version", null);
        // The target_screen extra makes the main screen open the leaflet list under its title.
        MainActivity leaflet = next(start(splashIntent().putExtra("target_screen", "screen_leaflet")));
        waitFor(() -> shownTexts(leaflet).contains("Weekly leaflet"));
        assertTrue(leaflet.getSupportFragmentManager().findFragmentById(MainActivity.FRAGMENT_CONTAINER) instanceof ProductListFragment);
        assertEquals(leaflet.getString(R.string.deals_leaflet_title), leaflet.getTitle().toString());

        // With no network, retry only shows the offline error, and the screen stays open.
        setNetwork(null);
        ConnectionProblemActivity problem = next(start(splashIntent()));
        click(problem, R.id.connection_problem_retry_button);
        assertTrue(shownTexts(problem).contains(problem.getString(R.string.connection_not_online_error)));
        assertFalse(problem.isFinishing());

        // Once online, retry finishes, and the main screen is the second screen started after it.
        setNetwork(online);
        click(problem, R.id.connection_problem_retry_button);
        assertTrue(problem.isFinishing());
        assertTrue(next(next(problem)) instanceof MainActivity);
    }

    @Test
    public void unreachableServerRetryReopensStartPageWithBestsellers() throws Exception {
        int port = java.net.URI.create(ShopServer.baseUrl()).getPort();
        // The server is down only for the launch and is back on the same port before retry, so the
        // retry has to load the bestsellers afresh.
        ShopServer.stop();
        ConnectionProblemActivity problem = next(launch());
        ShopServer.start(port);
        click(problem, R.id.connection_problem_retry_button);
        MainActivity main = next(problem);
        RecyclerView bestsellers = main.findViewById(R.id.start_bestseller_list);
        waitFor(() -> bestsellers.getAdapter() != null && bestsellers.getAdapter().getItemCount() > 2);
    }

    @Test
    public void updateScreenShowsCardAndOpensStore() throws Exception {
        launchSignedIn();
        // A minimum of 1000 forces the update screen, with the card stored by the signed-in
        // launch.
        AGConnectConfig.setConsoleValue("android_minimum_version", 1000);
        UpdateActivity update = next(start(splashIntent()));

        assertTrue(shownTexts(update).contains(update.getString(R.string.show_my_card_button_text)));
        click(update, R.id.text_show_card);
        assertCardDialogShown();

        click(update, R.id.button_update);
        // The update button starts a VIEW intent for the store URI constant.
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Constant.URI_GOOGLE_PLAY, store.getData());
    }

    @Test
    public void storedCardShowsDuringMaintenanceAndOffline() throws Exception {
        MainActivity main = launchSignedIn();
        ShopServer.setMaintenance(true, false, "Back soon");
        // Sixty looper seconds let the maintenance check run, after which the main screen starts
        // the maintenance screen showing the server's message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        MaintenanceActivity maintenance = next(main);
        assertTrue(shownTexts(maintenance).containsAll(List.of("Back soon", maintenance.getString(R.string.show_my_card_button_text))));
        click(maintenance, R.id.maintenance_show_my_card_button);
        assertCardDialogShown();

        // Offline, the connection-problem screen offers the same stored card.
        setNetwork(null);
        ConnectionProblemActivity problem = next(start(splashIntent()));
        assertTrue(shownTexts(problem).contains(problem.getString(R.string.show_my_card_button_text)));
        click(problem, R.id.connection_problem_show_my_card_button);
        assertCardDialogShown();
    }

    @Test
    public void versionGateLetsTheMinimumVersionInAndWithoutStoredCardHidesIt() throws Exception {
        // At 261 the gate still opens the main screen, and at 262 it opens the update screen, so
        // the limit lies between them.
        AGConnectConfig.setConsoleValue("android_minimum_version", 261);
        assertTrue(next(start(splashIntent())) instanceof MainActivity);

        AGConnectConfig.setConsoleValue("android_minimum_version", 262);
        UpdateActivity update = next(start(splashIntent()));
        // No one has signed in, so no card is stored and the card button stays hidden.
        assertNull(PrefManager.getInstance().getUserCardNumber());
        assertFalse(shownTexts(update).contains(update.getString(R.string.show_my_card_button_text)));
    }
}

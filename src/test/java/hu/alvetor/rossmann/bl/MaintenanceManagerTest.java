/*
 * Checks one maintenance cycle from start to end. The test server is switched into maintenance,
 * the manager is started, and its listener callbacks and local broadcasts are collected into lists
 * that the assertions read. The main looper's fake clock is then moved on so the manager looks
 * again after the server has left maintenance. At that point the listeners must report the end and
 * the banner must be hidden.
 */
package hu.alvetor.rossmann.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hu.alvetor.rossmann.ShopServerTest;
import shopserver.ShopServer;

/** The maintenance poll drives the start screen's banner and the maintenance screen's broadcast. */
public class MaintenanceManagerTest extends ShopServerTest {

    @After
    public void endMaintenance() {
        // Maintenance is a static switch on the shared test server, so it is turned off after each
        // test; otherwise later tests would start in maintenance.
        ShopServer.setMaintenance(false, false, null);
    }

    @Test
    public void pollTurnsBannerAndBroadcastOnThenOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> banners = new ArrayList<>();
        List<Intent> broadcasts = new ArrayList<>();
        // A one-element array lets the lambda set the flag, since a lambda can only capture
        // effectively final locals.
        boolean[] over = {false};
        // The receiver is registered before init, so a broadcast sent on the first check is not
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(MaintenanceManager.ACTION));

        ShopServer.setMaintenance(true, true, "Back at noon");
        MaintenanceManager.init(context);
        MaintenanceManager manager = MaintenanceManager.getInstance();
        // A hidden banner is recorded as null, so the last entry in the list always holds the
        // latest state.
        manager.addNotificationStatusChangedListener((visible, content) -> banners.add(visible ? content : null));
        manager.addMaintenanceOverListener(() -> over[0] = true);
        manager.setShowMaintenanceEnabled(true);
        // waitFor returns once a check has marked maintenance; the two idle seconds then let the
        // main-thread work posted after it run.
        waitFor(manager::isMaintenanceInProgress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(manager.isNotificationVisible());
        assertEquals("Back at noon", banners.get(banners.size() - 1));
        assertFalse(broadcasts.isEmpty());
        assertFalse(over[0]);

        ShopServer.setMaintenance(false, false, null);
        // Runs the main-looper work that falls due within 61 seconds, which is how the manager's
        // next check reaches the server that has left maintenance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> over[0]);
        assertFalse(manager.isMaintenanceInProgress());
        assertFalse(manager.isNotificationVisible());
    }
}

package hu.alvetor.rossmann;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Base of the tests that run the app under Robolectric: starts the stand-in shop server before the
 * application is created and points the app at it, as the README's setting does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ShopServer.start(0);
        System.setProperty("shop.baseUrl", ShopServer.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.stop();
    }

    /** Runs the main looper until the condition holds, so background calls can post their results. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

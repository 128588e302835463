package hu.alvetor.rossmann;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;
import shopserver.ShopServer;

/**
 * Base of the tests that run the app under Robolectric: starts the stand-in shop server before the
 * application is created and points the app at it, as the README's setting does. Its helpers drive
 * the app as a user does: from the launcher, following the screens each tap starts.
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

    /**
     * ButterKnife drops taps while its static debounce flag is down until the main looper runs; a
     * test that ended right after a tap leaves it down for the next, so each test starts with it up.
     */
    @Before
    public void acceptTaps() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /**
     * Material's message queue is a static singleton that outlives each test's application, and it
     * holds a message that waits behind a shown one only weakly. One left showing on the previous
     * test's screens would make this test's first message wait, where a garbage collection can drop
     * it; so each test starts, as a new process does, with no message showing.
     */
    @Before
    public void noMessageShowing() throws Exception {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /**
     * Lets the answers still on their way to this test's screens land while its application is
     * there, so that none reaches the next test.
     */
    @After
    public void settleLeftovers() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Runs the main looper until the condition holds, so background calls can post their results. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that an intent names, as the system would, and returns it created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A start(Intent intent) throws Exception {
        Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the manifest's launcher activity and returns the screen it opens (the main screen). */
    protected static <A extends Activity> A launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return next(splash);
    }

    /** Waits for the activity to start another one, then starts that one as the system would. */
    protected static <A extends Activity> A next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Signs the customer in through the API and keeps the tokens, as the login screen leaves them. */
    protected static void signIn(String email, String password) throws Exception {
        keep(ApiManager.getInstance().getUserApi().login(email, password, "device", "token", 1).execute().body().getMessage());
    }

    /** Keeps the tokens of a login or registration, as the app does. */
    protected static void keep(LoginMessageResponse login) {
        TokenManager.getInstance().storeTokens(login.getAccessToken(), login.getRefreshToken());
        TokenManager.getInstance().storeTokenLifetimes(login.getAccessTokenLifetimeSeconds(), login.getRefreshTokenLifetimeSeconds());
    }

    /** Signs in the seed's demo customer. */
    protected static void signInDemo() throws Exception {
        signIn("demo@example.com", "Demo1234");
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    protected static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static List<String> shownTexts(Activity activity) {
        return shownTexts(activity.getWindow().getDecorView());
    }
}

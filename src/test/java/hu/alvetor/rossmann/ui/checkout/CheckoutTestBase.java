package hu.alvetor.rossmann.ui.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;

/** What the checkout tests share: the demo customer's sign-in and the taps that move between screens. */
abstract class CheckoutTestBase extends ShopServerTest {

    static void signIn() throws Exception {
        LoginMessageResponse login = ApiManager.getInstance().getUserApi()
                .login("demo@example.com", "Demo1234", "device", "token", 1).execute().body().getMessage();
        TokenManager.getInstance().storeTokens(login.getAccessToken(), login.getRefreshToken());
        TokenManager.getInstance().storeTokenLifetimes(login.getAccessTokenLifetimeSeconds(), login.getRefreshTokenLifetimeSeconds());
    }

    /** Taps the view and lets the main thread run, as ButterKnife takes one tap per frame. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and follows the screen it starts. */
    static <A extends Activity> A tap(Activity from, View view) throws Exception {
        click(view);
        return next(from);
    }

    /** Waits for the screen to finish and hands its result to the one that started it. */
    static void returnTo(Activity child, Activity parent) throws Exception {
        waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}

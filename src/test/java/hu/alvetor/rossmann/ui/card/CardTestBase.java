package hu.alvetor.rossmann.ui.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.api.CheckoutApi;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.ui.main.MainActivity;

/**
 * Helpers of the account card tests: a user signed in earlier (tokens kept, as the app keeps them),
 * orders placed through the shop API, taps that let the main looper run, and screens opened from
 * the drawer's profile page.
 */
abstract class CardTestBase extends ShopServerTest {

    static final String DEMO = "demo@example.com";

    /** Registers a new account (which signs it in) and keeps its tokens. */
    static void signUp(String email) throws Exception {
        keep(ApiManager.getInstance().getUserApi()
                .register("Bea", "Kiss", email, "Bea12345", "Bea12345", 1, 0, 0, "token", 1).execute().body().getMessage());
    }

    /** Places an order of the product, delivered home and paid in cash, through the checkout API. */
    static void placeOrder(int productId, int quantity) throws Exception {
        CheckoutApi api = ApiManager.getInstance().getCheckoutApi();
        api.addToCart(new AddToCartRequestBody(productId, quantity)).execute();
        api.setShippingMethod("1").execute();
        api.savePayment("cashondelivery").execute();
        api.saveOrder("1", "1").execute();
    }

    /** Registers a loyalty card for the signed-in user through the API. */
    static void registerCard(String number) throws Exception {
        ApiManager.getInstance().getUserApi().registerRossmannPlusCard(number, "6720", "Szeged", "Kossuth", "road", "1", "HU",
                "+3630", "1234567", "1985-04-12").execute();
    }


    /** Runs what the main looper has due; ButterKnife re-enables clicks only after this. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the debounce delays of typed input pass. */
    static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Lays the window out on a phone-sized screen, so pagers and lists build their views. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
    }

    /** Launches the app, opens the profile page from the drawer and taps one of its items. */
    static <A extends Activity> A openFromProfile(int item) throws Exception {
        MainActivity main = launch();
        tap(main.findViewById(R.id.menu_profile_container));
        waitFor(() -> main.findViewById(item) != null);
        tap(main.findViewById(item));
        return next(main);
    }

    /** Taps a view that starts a screen for a result. */
    static ShadowActivity.IntentForResult tapForResult(Activity from, View view) {
        shadowOf(from).clearNextStartedActivities();
        tap(view);
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void deliver(Activity to, ShadowActivity.IntentForResult request, Activity finished) throws Exception {
        waitFor(finished::isFinishing);
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    static boolean loaderGone(Activity activity) {
        return activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE;
    }
}

package hu.alvetor.rossmann.ui.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.ShopServerTest;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.ui.cart.CartActivity;
import hu.alvetor.rossmann.ui.main.MainActivity;

/** What the checkout tests share: the way into checkout and the taps that move between screens. */
abstract class CheckoutTestBase extends ShopServerTest {

    /**
     * Puts a product in the cart and opens checkout from the main screen through the cart, once
     * checkout has loaded the addresses and time frames.
     */
    static CheckoutActivity openCheckout() throws Exception {
        ApiManager.getInstance().getCheckoutApi().addToCart(new AddToCartRequestBody(104, 1)).execute();
        MainActivity main = launch();
        CartActivity cart = tap(main, main.findViewById(R.id.main_cart));
        waitFor(() -> cart.getPresenter().getCurrentCartSummary() != null);
        CheckoutActivity checkout = tap(cart, cart.findViewById(R.id.cart_order_button));
        waitFor(() -> !checkout.getPresenter().getAddresses().isEmpty() && checkout.getPresenter().getTimeframes() != null);
        return checkout;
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

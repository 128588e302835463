/*
 * Analytics events implemented by FacebookAnalyticsLogger and FirebaseAnalyticsLogger, so callers
 * can send login, cart, product view, checkout and purchase events to either one.
 */
package hu.alvetor.rossmann.bl.analytics;

import androidx.annotation.Nullable;

import java.util.List;

public interface IAnalyticsLogger {

    void logUserLogin(String name);

    void logAddToCart(IAnalyticsProduct product, Integer qty);

    void logProductDetailedView(IAnalyticsProduct product);

    void logScratchCardGamePlayed();

    void logStartCheckout(List<? extends IAnalyticsProduct> products);

    /**
     * A null amount means unknown: the Firebase logger omits it, while the Facebook logger logs a
     * null value as zero.
     */
    void logPurchase(List<? extends IAnalyticsProduct> products,
                     String orderId,
                     @Nullable Double value,
                     @Nullable Double taxFee,
                     @Nullable Double shippingFee);

}

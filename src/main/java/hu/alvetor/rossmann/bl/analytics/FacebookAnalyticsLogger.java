/*
 * Sends app events to the Facebook SDK through one AppEventsLogger built from the given context.
 * Single-product events share a parameter bundle holding the product id, the product type and the
 * fixed HUF currency. Their value is the special price when it is set and non-zero, otherwise the
 * regular price. Checkout and purchase events instead send every product id together as a JSON
 * array string.
 */
package hu.alvetor.rossmann.bl.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class FacebookAnalyticsLogger implements IAnalyticsLogger {

    /**
     * Created once in the constructor and reused for every event this instance sends.
     */
    private final AppEventsLogger logger;

    public FacebookAnalyticsLogger(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void logUserLogin(String name) {
        final Bundle parameters = new Bundle();
        parameters.putString("fb_level", name);

        logger.logEvent("fb_mobile_level_achieved", parameters);
    }

    @Override
    public void logAddToCart(IAnalyticsProduct product, Integer quantity) {
        final Bundle parameters = createProductBundle(product);

        // A special price of 0 counts as none: special 0 with price 1990 logs 1990, while special
        // 1490 logs 1490.
        final Integer price = ((product.getSpecialPriceValue() != null) && (product.getSpecialPriceValue() != 0)) ?
                product.getSpecialPriceValue() : product.getPriceValue();

        logger.logEvent("fb_mobile_add_to_cart",
                price,
                parameters);
    }

    @Override
    public void logProductDetailedView(IAnalyticsProduct product) {
        final Bundle parameters = createProductBundle(product);

        final Integer price = ((product.getSpecialPriceValue() != null) && (product.getSpecialPriceValue() != 0)) ?
                product.getSpecialPriceValue() : product.getPriceValue();

        logger.logEvent("fb_mobile_content_view",
                price,
                parameters);
    }

    @Override
    public void logStartCheckout(List<? extends IAnalyticsProduct> products) {
        final Bundle parameters = new Bundle();

        final String ids = getIdsAsJson(products);
        parameters.putString("fb_content_id", ids);
        parameters.putString("fb_content_type", "product");
        // The item count is the number of list entries, not the sum of their quantities.
        parameters.putInt("fb_num_items", products.size());
        parameters.putString("fb_currency", "HUF");
        final Integer price = getTotalPrice(products);

        logger.logEvent("fb_mobile_initiated_checkout",
                price,
                parameters);

    }

    @Override
    public void logPurchase(List<? extends IAnalyticsProduct> products,
                            String orderId,
                            @Nullable Double value,
                            @Nullable Double taxFee,
                            @Nullable Double shippingFee) {

        final Bundle parameters = new Bundle();

        final String ids = getIdsAsJson(products);
        parameters.putString("fb_content_id", ids);
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_currency", "HUF");

        // a missing value is logged as zero
        logger.logPurchase(new BigDecimal(String.valueOf(value != null ? value : 0.0)), Currency.getInstance("HUF"), parameters);
    }

    @Override
    public void logScratchCardGamePlayed() {
        // Each game sends two events: a custom-named one without parameters, then a standard
        // achievement event with an empty bundle.
        String EVENT = "ScratchCardGamePlayed";
        logger.logEvent(EVENT);

        final Bundle parameters = new Bundle();

        logger.logEvent("fb_mobile_achievement_unlocked", parameters);

    }

    /**
     * Not declared in IAnalyticsLogger, so callers need this concrete type. It reuses the
     * content-view event name with free-form content and type strings.
     */
    public void logScratchCardScreenView(String content, String contentType){

        final Bundle parameters = new Bundle();
        parameters.putString("fb_content", content);
        parameters.putString("fb_content_type", contentType);
        logger.logEvent("fb_mobile_content_view", parameters);
    }



    //region private methods

    @NonNull
    private Bundle createProductBundle(IAnalyticsProduct product) {
        final Bundle parameters = new Bundle();
        final Integer id = product.getEntityId();
        // Stored as an int here, while the checkout and purchase events put a JSON string under
        // the same key.
        parameters.putInt("fb_content_id", id);
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_currency", "HUF");
        return parameters;
    }

    @Nullable
    private Integer getTotalPrice(List<? extends IAnalyticsProduct> products) {
        // Starts at 0, so an empty list totals 0. For example, price 1000 with special 0 plus
        // price 900 with special 800 gives 1000 + 800 = 1800.
        Integer price = 0;
        for (IAnalyticsProduct product : products) {
            final Integer p = ((product.getSpecialPriceValue() != null) && (product.getSpecialPriceValue() != 0)) ?
                    product.getSpecialPriceValue() : product.getPriceValue();
            price+=p;
        }
        return price;
    }

    private String getIdsAsJson(List<? extends IAnalyticsProduct> products) {
        ArrayList<Integer> ids = new ArrayList<>(products.size());
        for (IAnalyticsProduct product : products) {
            final Integer id = product.getEntityId();
            ids.add(id);
        }

        // Gson writes the Integer list as a JSON array, so ids 12 and 34 become [12,34].
        Gson gson = new Gson();
        return gson.toJson(ids);
    }
    //endregion
}

/*
 * Drives the product detail screen: it loads the product summary, works out which cart line
 * matches the product and the options the user has chosen, adds to or changes the cart quantity,
 * shows availability in the user's favourite shop, and signs the user up for discount or stock
 * alerts. Each network request is handed to ApiCallTaskManager with an ApiTaskCallback, and every
 * callback looks up the view again before touching it. setProductId must come first, because the
 * summary, cart and add-to-cart requests all use productId. getProductSummary fills optionOneCode
 * and optionTwoCode, which addToCart later sends as option keys. The favourite-shop availability
 * line appears only after both getAvailability and getFavouriteShop have succeeded, in either
 * order.
 */
package hu.alvetor.rossmann.ui.productdetail;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bo.EmptyException;
import hu.alvetor.rossmann.bo.request.cart.AddToCartRequestBody;
import hu.alvetor.rossmann.bo.request.cart.CartItem;
import hu.alvetor.rossmann.bo.request.cart.UpdateCartRequestBody;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.cart.CartSummaryResponse;
import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.bo.response.cart.ProductOption;
import hu.alvetor.rossmann.bo.response.deliverypoint.DeliveryPoint;
import hu.alvetor.rossmann.bo.response.deliverypoint.FavouriteShopListResponse;
import hu.alvetor.rossmann.bo.response.product.Data;
import hu.alvetor.rossmann.bo.response.product.ProductResponse;
import hu.alvetor.rossmann.bo.response.product.productoption.Option;
import hu.alvetor.rossmann.bo.response.product.productoption.Value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * getView() from the Mosby base presenter returns null when no view is attached, so a response
 * arriving after detachView only updates fields and skips the UI calls.
 */
class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {
    /**
     * Stays null until a product summary has loaded; isProductAvailable treats that null as
     * available.
     */
    @Nullable
    private Data product;

    /**
     * Compared with Item.getEntityId() using equals, so a cart line matches only when both hold
     * the same Integer value.
     */
    private Integer productId;

    /**
     * The cart line for this product whose options match the displayed ones, or null when none
     * does. Its quantity is the "previous quantity" used when reporting cart changes to the view.
     */
    private Item cartItem;
    /**
     * Texts of the first and second option on cartItem, or null when the line has fewer options.
     */
    private String cartItemOptionOneValue;
    private String cartItemOptionTwoValue;

    /**
     * Ids returned for the SKU; showAvailabilityInFavouriteShop checks whether the favourite
     * shop's id is among them.
     */
    private List<Integer> availability;
    private DeliveryPoint favouriteShop;

    /**
     * Both flags are set from the loaded product and decide whether the order and quantity buttons
     * are enabled.
     */
    private boolean isSalable;
    private boolean isQuantityEmpty;

    private List<Integer> classifications;

    /**
     * Starts as an empty list, so before a product with options loads, only salability gates the
     * quantity button. Entries are removed as the user fills them in.
     */
    private List<Option> requiredOptions = Collections.emptyList();
    /**
     * Attribute codes of the first two product options, sent as the option keys in addToCart.
     */
    private String optionOneCode;
    private String optionTwoCode;

    /**
     * Set to true only after a successful sign-up and never reset by this presenter.
     */
    private boolean isSignedUpForDiscountNotification;
    private boolean isSignedUpForStockNotification;

    @Override
    public void attachView(Contract.View view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    @Override
    public void getProductSummary() {
        // Uses productId as it stands at call time, so setProductId must run before this.
        Call<ProductResponse> call = ApiManager.getInstance().getShopApi().getProductSummary(productId);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<ProductResponse>() {
            @Override
            public void onSuccess(ProductResponse result, Response response) {
                Contract.View view = getView();
                // A missing view, response or product falls through to the connection-failed
                // branch below. If the view is missing, nothing is shown or logged.
                if (view != null && result != null && result.getProduct() != null) {
                    product = result.getProduct();
                    isSalable = product.isSalable();
                    isQuantityEmpty = !product.isInStock();
                    // The quantity button starts enabled only for a salable, in-stock product.
                    // When the product has options, setOrderButtonState below overrides this.
                    view.setQuantityButtonState(isSalable && !isQuantityEmpty);
                    view.updateProduct(product);

                    if (product.hasOptions()) {
                        List<Option> options = product.getOptions();

                        // With required options outstanding, setOrderButtonState disables the
                        // quantity button and marks the order button selected. For example, with
                        // two required options, both must be reported through
                        // setRequiredOptionFilled before the quantity button can be enabled.
                        requiredOptions = Option.getRequired(options);
                        setOrderButtonState();

                        // Only the first two options are shown and remembered; any further options
                        // are ignored here.
                        if (!options.isEmpty()) {
                            Option optionOne = options.get(0);
                            optionOneCode = optionOne.getCode();
                            view.showOptionOne(optionOne);
                        }
                        if (options.size() > 1) {
                            Option optionTwo = options.get(1);
                            optionTwoCode = optionTwo.getCode();
                            view.showOptionTwo(optionTwo);
                        }
                    }

                    if (product.getDangerIcons() != null) {
                        view.setDangerIcons(product.getDangerIcons());
                    }

                    // An empty image list gets a single "placeholder" entry so the gallery always
                    // has one page. The entry is added to the list returned by the product.
                    List<String> bigImages = product.getBigImages();
                    if (bigImages.isEmpty()) {
                        bigImages.add("placeholder");
                    }
                    view.showGallery(bigImages);

                    // Copied into a new list before showClassifications filters on it.
                    classifications = new ArrayList<>(product.getCertifications());
                    showClassifications();

                    // The first flag is whether the product is in stock, the second whether it has
                    // a special price.
                    view.setSignups(
                            product.isInStock(),
                            product.getSpecialPriceValue() != null
                    );

                } else {
                    if (view != null) {
                        Timber.e(new EmptyException(
                                "Response is null? " +
                                        (result == null) + " Product is null"));
                        view.showConnectionFailed();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Network state is logged to Crashlytics before the error itself, so the crash
                // report carries that context.
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to get product detail");
                Contract.View view = getView();
                if( view != null )
                    view.showConnectionFailed();
            }
        });
    }

    @Override
    public Item getCartItem() {
        return cartItem;
    }

    /**
     * Re-reads the whole cart to find the line for this product with the given option values, then
     * shows either the quantity stepper or the add-to-cart button. A null value means that option
     * is not selected.
     */
    @Override
    public void getCartQuantity(final boolean refresh, @Nullable final Value optionOneValue, @Nullable final Value optionTwoValue) {
        Call<CartSummaryResponse> call = ApiManager.getInstance().getCheckoutApi().getCartSummary();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<CartSummaryResponse>() {
            @Override
            public void onSuccess(CartSummaryResponse result, Response response) {
                if (result != null) {
                    Contract.View view = getView();
                    if (view != null) {
                        boolean foundItemInCart = false;
                        // Lines for other products are skipped. A line for this product whose
                        // options differ is remembered in cartItem, but the scan continues.
                        for (Item item : result.getSummary().getCartProductItems()) {
                            if (item.getEntityId().equals(productId)) {
                                cartItem = item;

                                List<ProductOption> itemOptions = cartItem.getOptions();
                                cartItemOptionOneValue =
                                        itemOptions != null && itemOptions.size() > 0 ?
                                                itemOptions.get(0).getText() : null;
                                cartItemOptionTwoValue =
                                        itemOptions != null && itemOptions.size() > 1 ?
                                                itemOptions.get(1).getText() : null;
                                // Cart option text is compared with the displayed value's label. A
                                // line with options "Red" and "M" matches only when the two
                                // displayed labels are "Red" and "M". If the second value is null,
                                // that line does not match.
                                if (optionsMatch(cartItemOptionOneValue, optionOneValue == null ? null : optionOneValue.getLabel()) &&
                                        optionsMatch(cartItemOptionTwoValue, optionTwoValue == null ? null : optionTwoValue.getLabel())) {
                                    view.showQuantityChangeButtons(item.getQuantity());
                                    foundItemInCart = true;
                                    break;
                                }
                            }
                        }

                        // No matching line: everything remembered from a non-matching line of the
                        // same product is cleared, so later updates look the line up again.
                        if (!foundItemInCart) {
                            cartItem = null;
                            cartItemOptionOneValue = null;
                            cartItemOptionTwoValue = null;
                            view.showAddToCartButton();
                        }

                        // refresh is true only when called after a cart change, to stop the
                        // loading indicators that change started.
                        if (refresh) {
                            view.hideCartButtonLoading();
                            view.hideQuantityButtonsLoading();
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to get cart contents");
            }
        });
    }

    /**
     * True when both are null or both are equal strings. The comparison is case-sensitive, and a
     * cart value with no displayed value, or the reverse, does not match.
     */
    private boolean optionsMatch(String cartItemOptionValue, String displayedValue) {
        return (cartItemOptionValue == null && displayedValue == null) ||
                (cartItemOptionValue != null && cartItemOptionValue.equals(displayedValue));
    }

    /**
     * With no remembered cart line, the cart is fetched first to find one; otherwise the update is
     * sent straight away.
     */
    @Override
    public void updateCartQuantity(final int quantity, @Nullable final Value optionOneValue, @Nullable final Value optionTwoValue) {
        if (cartItem == null) {
            identifyCartItemAndUpdateCartQuantity(quantity, optionOneValue, optionTwoValue);
        } else {
            updateCartQuantityWithExistingCartItem(quantity, optionOneValue, optionTwoValue);
        }
    }

    private void identifyCartItemAndUpdateCartQuantity(final int quantity, @Nullable final Value optionOneValue, @Nullable final Value optionTwoValue) {
        Call<CartSummaryResponse> call = ApiManager.getInstance().getCheckoutApi().getCartSummary();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<CartSummaryResponse>() {
            @Override
            public void onSuccess(CartSummaryResponse result, Response response) {
                // Takes the first cart line with this product id whose options match the displayed
                // ones. If no line matches, nothing is updated and the view gets no callback.
                for (Item item : result.getSummary().getCartProductItems()) {
                    List<ProductOption> itemOptions = item.getOptions();
                    if (item.getEntityId().equals(productId) &&
                            optionsMatch(itemOptions != null && itemOptions.size() > 0 ? itemOptions.get(0).getText() : null,
                                    optionOneValue == null ? null : optionOneValue.getLabel()) &&
                            optionsMatch(itemOptions != null && itemOptions.size() > 1 ? itemOptions.get(1).getText() : null,
                                    optionTwoValue == null ? null : optionTwoValue.getLabel())) {
                        cartItem = item;
                        updateCartQuantityWithExistingCartItem(quantity, optionOneValue, optionTwoValue);
                        break;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to get cart contents");
                // Only the quantity buttons' loading state is cleared, because this path starts
                // from the quantity stepper.
                Contract.View view = getView();
                if (view != null) {
                    view.onError(R.string.product_detail_update_card_error);
                    view.hideQuantityButtonsLoading();
                }
            }
        });
    }

    /**
     * Sends the new absolute quantity for cartItem's item id as a one-item update. cartItem must
     * already be set, by getCartQuantity or by the lookup above.
     */
    public void updateCartQuantityWithExistingCartItem(final int quantity, @Nullable final Value optionOneValue, @Nullable final Value optionTwoValue) {
        UpdateCartRequestBody updateCartRequestBody = new UpdateCartRequestBody(Collections.singletonList(new CartItem(cartItem.getItemId(), quantity)));

        Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().updateCart(updateCartRequestBody);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response response) {
                Contract.View view = getView();
                if (view != null) {
                    // The view gets the change and the new total. If the line held 2 and quantity
                    // is 5, it receives (3, 5). cartItem is read before the refresh below replaces
                    // it.
                    int previousQuantity = cartItem == null ? 0 : cartItem.getQuantity();
                    view.updateCart(quantity - previousQuantity, quantity);
                }

                // Runs even when no view is attached, so cartItem and the option texts stay in
                // step with the server.
                getCartQuantity(true, optionOneValue, optionTwoValue);
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to call update cart api");
                Contract.View view = getView();
                if (view != null) {
                    view.onError(R.string.product_detail_update_card_error);
                    view.hideQuantityButtonsLoading();
                }
            }
        });
    }

    /**
     * Each non-null option value is sent as a pair: the option code from the loaded product and
     * the value's own code. Option values are sent only if getProductSummary has already set the
     * codes.
     */
    @Override
    public void addToCart(final int quantity, final Value optionOneValue, final Value optionTwoValue) {
        AddToCartRequestBody requestBody = new AddToCartRequestBody(productId, quantity);

        if (optionOneValue != null) {
            requestBody.addOption(new hu.alvetor.rossmann.bo.request.cart.ProductOption(optionOneCode, optionOneValue.getCode()));
        }
        if (optionTwoValue != null) {
            requestBody.addOption(new hu.alvetor.rossmann.bo.request.cart.ProductOption(optionTwoCode, optionTwoValue.getCode()));
        }

        Call<BasicResponse> call = ApiManager.getInstance().getCheckoutApi().addToCart(requestBody);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response response) {
                Contract.View view = getView();
                if (view != null && result != null && result.isResponseStatusSuccess()) {
                    // Reports the added amount and the expected total. If the matching line
                    // already held 2 and 3 are added, the view receives (3, 5). With no remembered
                    // line, the total equals quantity.
                    int previousQuantity = cartItem == null ? 0 : cartItem.getQuantity();
                    view.updateCart(quantity, quantity + previousQuantity);
                    getCartQuantity(true, optionOneValue, optionTwoValue);
                } else if (view != null) {
                    if (result != null) {
                        view.onError(result.getMessageText());
                    } else {
                        view.onError(R.string.product_detail_add_card_error);
                    }
                    view.hideCartButtonLoading();
                    view.hideQuantityButtonsLoading();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to call add to cart api");
                Contract.View view = getView();
                if (view != null) {
                    // On a network failure only the add-to-cart button's loading state is cleared,
                    // unlike the failed-status branch above, which also clears the quantity
                    // buttons.
                    view.onError(R.string.product_detail_add_card_error);
                    view.hideCartButtonLoading();
                }
            }
        });
    }

    @Override
    public boolean isProductAvailable() {
        // Returns true while no product has loaded, so callers do not block the UI before the
        // summary arrives.
        return product == null || product.isSalable();
    }

    @Override
    public Data getTempProduct() {
        return product;
    }

    @Override
    public void setRequiredOptionFilled(Option option) {
        // Removes the option by equals, then recomputes the button states. A second call for the
        // same option removes nothing.
        requiredOptions.remove(option);
        setOrderButtonState();
    }

    /**
     * The order button is enabled for a salable, in-stock product, but shown as selected while
     * required options remain. The quantity button needs every required option filled and a
     * salable product, but not stock.
     */
    private void setOrderButtonState() {
        Contract.View view = getView();
        if (view != null) {
            view.setOrderButtonEnabledState(isSalable && !isQuantityEmpty);
            view.setQuantityButtonState(requiredOptions.isEmpty() && isSalable);
            view.setOrderButtonSelectedState(!requiredOptions.isEmpty());
        }
    }

    @Override
    public List<Integer> getAvailability() {
        return availability;
    }

    /**
     * Fetches the ids where this SKU is available. Success stores them and tries to show the
     * favourite-shop line; a null result or an error shows the shop selector instead.
     */
    @Override
    public void getAvailability(String sku) {
        Call<List<Integer>> call = ApiManager.getInstance().getShopApi().getProductAvailabilityBySku(sku);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<List<Integer>>() {
            @Override
            public void onSuccess(List<Integer> result, Response<List<Integer>> response) {
                if (result == null) {
                    showFavouriteShopSelector();
                } else {
                    availability = result;
                    showAvailabilityInFavouriteShop();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to get product availability");
                showFavouriteShopSelector();
            }
        });
    }

    @Override
    public void getFavouriteShop() {
        Call<FavouriteShopListResponse> call =
                ApiManager.getInstance().getUserApi().listFavouriteShops();
        new ApiCallTaskManager<>(call, new ApiTaskCallback<FavouriteShopListResponse>() {
            @Override
            public void onSuccess(FavouriteShopListResponse result, Response response) {
                // No response or no favourite shop sends the user to the shop selector; otherwise
                // the shop is stored for the combined availability check.
                if (result == null || result.getShop() == null) {
                    showFavouriteShopSelector();
                } else {
                    favouriteShop = result.getShop();
                    showAvailabilityInFavouriteShop();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to get user's favourite shops");
                showFavouriteShopSelector();
            }
        });
    }

    private void showFavouriteShopSelector() {
        Contract.View view = getView();
        if (view != null) {
            view.showFavouriteShopSelector();
        }
    }

    /**
     * Does nothing until both the availability list and the favourite shop are known, so whichever
     * request finishes second triggers the display.
     */
    private void showAvailabilityInFavouriteShop() {
        if (availability != null && favouriteShop != null) {
            Contract.View view = getView();
            if (view != null) {
                // Passes the shop's address and whether its id is in the availability list. If the
                // list holds 12 and 40 and the shop id is 40, this passes true.
                view.setAvailabilityInFavouriteShop(
                        favouriteShop.getAddress(),
                        availability.contains(favouriteShop.getId()));
            }
        }
    }

    private void showClassifications() {
        // The classifications are shown only when the list contains the value 1; otherwise nothing
        // is shown.
        if (!classifications.isEmpty() && classifications.contains(1)) {
            Contract.View view = getView();
            if (view != null) {
                view.showClassifications(classifications);
            }
        }
    }

    /**
     * On a successful status, the flag is set and the success callback runs. A failed status
     * passes the server's message to the view. A null response shows nothing.
     */
    @Override
    public void signUpForDiscountNotification(String productId, String email) {
        Call<BasicResponse> call = ApiManager.getInstance().getShopApi().signUpForDiscountAlert(productId, email);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response response) {
                Contract.View view = getView();
                if (view != null && result != null) {
                    if (result.isResponseStatusSuccess()) {
                        isSignedUpForDiscountNotification = true;
                        view.signUpForDiscountNotificationSuccessed();
                    } else {
                        view.signUpForDiscountNotificationFailed(result.getMessageText());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to sign up for discount");
                Contract.View view = getView();
                if (view != null) {
                    view.onError(R.string.product_detail_sign_up_error);
                }
            }
        });
    }

    /**
     * Same flow as the discount sign-up, but it sets the stock flag and calls the stock callbacks.
     */
    @Override
    public void signUpForStockNotification(String productId, String email) {
        Call<BasicResponse> call = ApiManager.getInstance().getShopApi().signUpForStockAlert(productId, email);
        new ApiCallTaskManager<>(call, new ApiTaskCallback<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse result, Response response) {
                Contract.View view = getView();
                if (view != null && result != null) {
                    if (result.isResponseStatusSuccess()) {
                        isSignedUpForStockNotification = true;
                        view.signUpForStockNotificationSuccessed();
                    } else {
                        view.signUpForStockNotificationFailed(result.getMessageText());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
                FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
                Timber.e(new IOException(throwable), "Failed to sign up for stock alert");
                Contract.View view = getView();
                if (view != null) {
                    view.onError(R.string.product_detail_sign_up_error);
                }
            }
        });
    }

    /**
     * Reflects only sign-ups made through this presenter instance.
     */
    @Override
    public boolean isSignedUpForDiscountNotification() {
        return isSignedUpForDiscountNotification;
    }

    @Override
    public boolean isSignedUpForStockNotification() {
        return isSignedUpForStockNotification;
    }
}

/*
 * Defines the MVP contract for the product detail screen. The view renders product data, options,
 * the gallery, cart quantity controls, notification sign-ups and availability in the favourite
 * shop. The presenter loads the product, cart state and shop availability, and it carries out cart
 * and sign-up actions. Most presenter actions return nothing and report back through the view
 * callbacks. getTempProduct, getCartItem, isProductAvailable, the no-argument getAvailability and
 * the isSignedUp checks return current state directly.
 */
package hu.alvetor.rossmann.ui.productdetail;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.cart.Item;
import hu.alvetor.rossmann.bo.response.product.DangerIcon;
import hu.alvetor.rossmann.bo.response.product.Data;
import hu.alvetor.rossmann.bo.response.product.productoption.Option;
import hu.alvetor.rossmann.bo.response.product.productoption.Value;

import java.util.List;

public interface Contract {

    interface View extends MvpView {
        void showConnectionFailed();

        /**
         * The two overloads report an error, one with ready text and one with a string resource
         * id.
         */
        void onError(String message);

        void onError(@StringRes int messageRes);

        void showQuantityChangeButtons(int cartQuantity);

        void setQuantityButtonState(boolean isEnabled);

        void updateProduct(Data product);

        void showAddToCartButton();

        void updateCart(int quantity, int cartId);

        void hideCartButtonLoading();

        void hideQuantityButtonsLoading();

        void showOptionOne(Option optionOne);

        void showOptionTwo(Option optionTwo);

        void showClassifications(List<Integer> availability);

        void showGallery(List<String> urls);

        void setSignups(boolean discountSignup, boolean stockSignup);

        void setDangerIcons(List<DangerIcon> icons);

        void setOrderButtonEnabledState(boolean isEnabled);

        void signUpForStockNotificationSuccessed();

        void signUpForStockNotificationFailed(String error);

        void signUpForDiscountNotificationSuccessed();

        void signUpForDiscountNotificationFailed(String error);

        void setAvailabilityInFavouriteShop(String shopName, boolean isAvailable);

        void setOrderButtonSelectedState(boolean isSelected);

        void showFavouriteShopSelector();
    }

    interface Presenter extends MvpPresenter<View> {
        void setProductId(Integer productId);

        Data getTempProduct();

        Item getCartItem();

        /**
         * Both option values are nullable here and in updateCartQuantity, unlike in addToCart.
         */
        void getCartQuantity(boolean navigateToCart, @Nullable Value optionOneValue, @Nullable Value optionTwoValue);

        void updateCartQuantity(int quantityDifference, @Nullable Value optionOneValue, @Nullable Value optionTwoValue);

        boolean isProductAvailable();

        void setRequiredOptionFilled(Option option);

        void addToCart(int quantity, Value optionOneValue, Value optionTwoValue);

        /**
         * This overload returns the stored list. The String overload below asks for one shop's
         * availability and returns nothing.
         */
        List<Integer> getAvailability();

        void signUpForStockNotification(String productId, String emailAddress);

        void signUpForDiscountNotification(String productId, String emailAddress);

        boolean isSignedUpForStockNotification();

        boolean isSignedUpForDiscountNotification();

        void getFavouriteShop();

        void getProductSummary();

        void getAvailability(String shopId);
    }
}

/*
 * Defines the main screen's MVP contract between the screen and its presenter. View holds the
 * operations the presenter calls to navigate to category, product, profile and card screens, to
 * update the cart icon, and to show errors, progress and messages. Presenter holds the user
 * actions and status queries the screen triggers.
 */
package hu.alvetor.rossmann.ui.main;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.filter.Filter;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;

public interface Contract {

    interface View extends MvpView {
        void updateCartIcon(int size);

        void showError(@StringRes int errorRes);

        /**
         * Pairs an error string resource with an extra int size value.
         */
        void showError(@StringRes int errorRes, int size);

        void showError(String error);

        void showCategoryList(String searchedCategoryId, @Nullable String categoryName, @Nullable String url);

        void showProductList(String searchedCategoryId, String searchText, Filter currentFilter);

        void showProductDetail(String productId, boolean comesFromSearch);

        void showProgressBar(@StringRes int messageResource);

        void hideProgressBar();

        void showProfile();

        void startLoginWithRossmannPlus();

        void showRossmannCardReg();

        void showRossmannCardModify(CardFormData cardFormData);

        void showLoginWithProfile();

        void showMessage(@StringRes int messageResource);

        void showConnectionError();
    }

    interface Presenter extends MvpPresenter<View> {
        void updateCart();

        void onRossmannClicked();

        void onProfileClicked();

        /**
         * Pairs with isUserLoggedIn as a setter and getter for the login status flag.
         */
        void setUserLogInStatus(boolean userIsLoggedIn);

        boolean isUserLoggedIn();

        void getUserStatus();

        void getCatalogItemDetails(String productId, boolean comesFromSearch);

        void getDefaultShippingAddress();

        void getRossmannCardStatus();
    }
}

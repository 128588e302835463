/*
 * Defines the login screen's MVP pair. The presenter receives the credentials plus device data
 * through login. It reports back through the view's failure callbacks, given as a string resource
 * or as text, or through onLoginSuccess with the cart summary, user id and VIP level.
 */
package hu.alvetor.rossmann.ui.login;

import android.content.Context;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;

public interface Contract {
    interface View extends MvpView {
        Context getContext();

        void onLoginFailed(@StringRes int resId);

        void onLoginFailed(String errorMessage);

        void onLoginSuccess(CartSummary cartSummary, String userId, VipLevel vipLevel);
    }

    interface Presenter extends MvpPresenter<View> {
        void login(String email, String password, String deviceId, String token, boolean googlePlaySrvUnavailable);
    }
}

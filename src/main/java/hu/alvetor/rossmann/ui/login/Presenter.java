/*
 * Runs a three-step login chain where each network call starts from the success callback of the
 * one before it. First the credentials are sent, then the cart summary is fetched, then the user
 * data. On credential acceptance it stores the tokens and clears guest-session data, and it
 * records userId, cartSummary and vipLevel in fields. Only after the user data step does it hand
 * all three fields to the view in onLoginSuccess. A failure at any step goes through
 * handleAPIError, which clears the stored user info and default shipping address and reports the
 * message to the view.
 */
package hu.alvetor.rossmann.ui.login;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import hu.alvetor.rossmann.App;
import hu.alvetor.rossmann.R;
import hu.alvetor.rossmann.bl.ApiCallTaskManager;
import hu.alvetor.rossmann.bl.ApiManager;
import hu.alvetor.rossmann.bl.DefaultShippingAddress;
import hu.alvetor.rossmann.bl.PrefManager;
import hu.alvetor.rossmann.bl.task.ApiTaskCallback;
import hu.alvetor.rossmann.bl.token.TokenManager;
import hu.alvetor.rossmann.bo.response.cart.CartSummary;
import hu.alvetor.rossmann.bo.response.cart.CartSummaryResponse;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;
import hu.alvetor.rossmann.bo.response.login.LoginResponse;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.util.GuestAddressStorage;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter
        extends MvpBasePresenter<Contract.View>
        implements Contract.Presenter {

    /**
     * Filled by the second step and read in the final step, so it is only meaningful once the user
     * data call has succeeded.
     */
    private CartSummary cartSummary;
    private String userId;
    /**
     * Set only when the user has a card, so on a first login without a card the view receives
     * null.
     */
    private VipLevel vipLevel = null;

    @Override
    public void login(String userName, String password, String clientId, String clientSecret, boolean remember) {
        // The remember flag is sent as an integer, 1 for true and 0 for false.
        Call<LoginResponse> loginResponseCall = ApiManager.getInstance().getUserApi()
                .login(userName, password, clientId, clientSecret, remember ? 1 : 0);
        new ApiCallTaskManager<>(loginResponseCall, new ApiTaskCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result, Response response) {
                // A detached view or a null body counts as a failure, so tokens are not stored
                // when the screen is gone.
                if (getView() != null && result != null) {
                    if (result.isSuccess()) {
                        // Only a successful login ends the guest session, so a rejected one keeps
                        // the guest addresses.
                        GuestAddressStorage.getInstance().clear();

                        LoginMessageResponse data = result.getMessage();

                        FirebaseCrashlytics.getInstance().log("Login successful, storing token data");
                        TokenManager.getInstance().storeTokens(data.getAccessToken(), data.getRefreshToken());
                        TokenManager.getInstance().storeTokenLifetimes(data.getAccessTokenLifetimeSeconds(),
                                data.getRefreshTokenLifetimeSeconds());

                        // Kept for the final callback, since the later cart and user calls do not
                        // return it.
                        userId = data.getUserId();

                        getCartSummary();

                        // Runs alongside the cart summary request rather than in the chain, so its
                        // result does not gate onLoginSuccess.
                        DefaultShippingAddress.downloadAndStore(null);

                        // clear if any cached adult content response present
                        AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();

                    } else {
                        // A rejected login surfaces the server's own error text instead of the
                        // default message.
                        handleAPIError(new Exception(result.getErrorMessage()));
                    }
                } else {
                    handleAPIError(new Exception(getDefaultErrorString()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                handleAPIError(throwable);
            }
        });
    }

    /**
     * Falls back to an empty string when no view is attached, because the resource lookup needs
     * the view's context.
     */
    private String getDefaultErrorString() {
        if (getView() != null) {
            return getView().getContext().getString(R.string.login_error);
        } else {
            return "";
        }
    }

    /**
     * Shared failure path for every step of the chain.
     */
    private void handleAPIError(Throwable throwable) {
        // Logs network availability and type before the throwable, so crash reports show the
        // connection state at the time of failure.
        FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
        FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
        Timber.e(throwable);
        // Clears any user info a previous step may have stored, so a partly completed chain does
        // not look like a logged-in user.
        PrefManager.getInstance().setUserInfo(null);
        DefaultShippingAddress.clear();
        if (getView() != null) {
            // The message may be empty or null, depending on which step failed and how.
            getView().onLoginFailed(throwable.getMessage());
        }
    }

    /**
     * Second step, started only after the tokens are stored, so the request runs as the newly
     * logged-in user.
     */
    private void getCartSummary() {

        Call<CartSummaryResponse> cartSummaryResponseCall
                = ApiManager.getInstance().getCheckoutApi().getCartSummary();
        new ApiCallTaskManager<>(cartSummaryResponseCall, new ApiTaskCallback<CartSummaryResponse>() {
            @Override
            public void onSuccess(CartSummaryResponse result, Response response) {
                // A response without a summary is treated as a failure rather than passing null on
                // to the view.
                if (result != null && result.getSummary() != null) {
                    onCartSummaryReceived(result.getSummary());
                } else {
                    handleAPIError(new Exception(getDefaultErrorString()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                handleAPIError(throwable);
            }
        });
    }

    private void onCartSummaryReceived(CartSummary summary) {
        cartSummary = summary;

        getUserData();
    }

    /**
     * Third step, reached only through onCartSummaryReceived.
     */
    private void getUserData() {
        Call<UserResponse> userResponseCall = ApiManager.getInstance().getUserApi().getUserData();
        new ApiCallTaskManager<>(userResponseCall, new ApiTaskCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result, Response response) {
                if (result != null) {

                    User userData = result.getUser();
                    // Stored before the VIP level is worked out, so the preference holds the user
                    // even if the view is detached by the final step.
                    PrefManager.getInstance().setUserInfo(userData);
                    if (userData.isCardPresent()) {
                        // Workers with a card always get GOLD, whatever level index the server
                        // reports for them.
                        if (userData.isWorker()) {
                            vipLevel = VipLevel.GOLD;
                        } else {
                            // Non-workers get the level that matches their reported index.
                            vipLevel = VipLevel.fromLevelIndex(userData.getVipLevel());
                        }
                    }

                    onLoginSuccess();
                } else {
                    handleAPIError(new Exception(getDefaultErrorString()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                handleAPIError(throwable);
            }
        });
    }

    /**
     * Re-reads the view because it may have detached during the three network round trips.
     */
    private void onLoginSuccess() {
        Contract.View view = getView();
        if (view != null) {
            view.onLoginSuccess(cartSummary, userId, vipLevel);
        }
    }
}

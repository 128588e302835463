/*
 * Drives the registration form. It checks the typed email with the server after a pause in typing,
 * and it runs registration as a chain of server calls. A successful register keeps the new user id
 * and is followed by logout, user detection, login with the same credentials, token storage and a
 * user-data fetch. A card holder also gets a VIP level before the view is told of success. A call
 * error in register, logout or login hides the progress bar and shows an error if a view is
 * attached. A failed user-data fetch still reports success. The email, user id and VIP level are
 * fields shared across these asynchronous callbacks.
 */
package hu.alvetor.rossmann.ui.registration;

import android.os.Handler;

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
import hu.alvetor.rossmann.bl.userdetection.UserDetector;
import hu.alvetor.rossmann.bo.EmptyException;
import hu.alvetor.rossmann.bo.response.BasicResponse;
import hu.alvetor.rossmann.bo.response.login.LoginMessageResponse;
import hu.alvetor.rossmann.bo.response.login.LoginResponse;
import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.bo.response.user.UserResponse;
import hu.alvetor.rossmann.bo.response.validator.EmailValidatorResponse;
import hu.alvetor.rossmann.mobile_service.MobileServiceUtil;
import hu.alvetor.rossmann.ui.adultcontent.AdultContentResponseCache;
import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;
import hu.alvetor.rossmann.util.GuestAddressStorage;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

class Presenter extends MvpBasePresenter<Contract.View> implements Contract.Presenter {

	/**
	 * Debounce delay: the email is checked only after 500 ms with no further edits.
	 */
	private static final int API_CALL_DELAY_AFTER_TYPE_MILIS = 500;

	/**
	 * A Handler created with no looper binds to the creating thread's looper, so the presenter
	 * must be built on a thread that has one.
	 */
	private Handler emailHandler = new Handler();

	/**
	 * Reads the email field when it runs, so it checks the latest text rather than the text at the
	 * time of posting.
	 */
	private Runnable emailRunnable = new Runnable() {
		@Override
		public void run() {
			final Contract.View view = getView();
			if (view != null) {
				view.showEmailLoader();
			}
			validateEmail(email);
		}
	};

	private String userId;
	private String email = "";
	/**
	 * Stays null unless getVipStatus sets it for a card holder; whatever value it holds is passed
	 * to the view on success.
	 */
	private VipLevel vipLevel = null;

	private void validateEmail(final String emailToValidate) {
		Call<EmailValidatorResponse> isEmailValidCall = ApiManager.getInstance().getUserApi().isEmailValid(emailToValidate);

		new ApiCallTaskManager<>(isEmailValidCall, new ApiTaskCallback<EmailValidatorResponse>() {
			@Override
			public void onSuccess(EmailValidatorResponse response, Response fullResponse) {
				Contract.View view = getView();
				if (view != null) {
					if (response.isEmailValid()) {
						view.showEmailValid();
					} else {
						view.showEmailInvalid();
					}
					view.hideEmailLoader();
				}
			}

			@Override
			public void onError(Throwable throwable) {
				// Crashlytics breadcrumbs record the network state next to the logged error; the
				// other error handlers repeat this pattern.
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable));
				final Contract.View view = getView();
				if (view != null) {
					// On a failed check the loader is hidden, but no valid or invalid mark is
					// shown.
					view.hideEmailLoader();
				}
			}
		});
	}

	@Override
	public void register(final String email, final String password, String name, String surname,
			boolean newsLetterAccepted, final boolean smsAccepted, final String deviceID, String phoneHeader, boolean acceptTC) {
		// The password fills two parameters. Booleans are sent as 1 or 0; for example, newsletter
		// on and SMS off give 1 and 0.
		Call<LoginResponse> registerCall = ApiManager.getInstance().getUserApi().register(
				name,
				surname,
				email,
				password,
				password,
				1,
				newsLetterAccepted ? 1 : 0,
				smsAccepted ? 1 : 0,
				phoneHeader,
				acceptTC ? 1 : 0);

		new ApiCallTaskManager<>(registerCall, new ApiTaskCallback<LoginResponse>() {
			@Override
			public void onSuccess(LoginResponse loginResponse, Response fullResponse) {
				final Contract.View view = getView();
				if (view != null) {
					// The chain goes on only if a view is attached at this point. The user id is
					// kept for the final success callback, and the next step is logout.
					if (loginResponse != null && loginResponse.isSuccess()) {
						userId = loginResponse.getMessage().getUserId();
						logout(email, password, deviceID);
					} else if (loginResponse != null && !loginResponse.isSuccess()) {
						view.hideProgressBar();
						view.showError(loginResponse.getErrorMessage());
					} else {
						Timber.e(new EmptyException("Response is null"));
						view.hideProgressBar();
						view.showConnectionError();
					}
				}
			}

			@Override
			public void onError(Throwable throwable) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable));
				final Contract.View view = getView();
				if (view != null) {
					view.hideProgressBar();
					view.showConnectionError();
				}
			}
		});
	}

	/**
	 * After a successful logout it clears the default shipping address, runs user detection, and
	 * then logs back in with the registration credentials.
	 */
	private void logout(final String reLoginEmail, final String reLoginPassword, final String deviceID) {
		Call<BasicResponse> logoutCall = ApiManager.getInstance().getUserApi().logout();

		new ApiCallTaskManager<>(logoutCall, new ApiTaskCallback<BasicResponse>() {
			@Override
			public void onSuccess(BasicResponse logoutResponse, Response fullResponse) {
				final Contract.View view = getView();
				// Unlike the other steps, this branch continues the chain whether or not a view is
				// attached.
				if (logoutResponse != null && logoutResponse.isResponseStatusSuccess()) {
					DefaultShippingAddress.clear();
					UserDetector userDetector = new UserDetector();
					userDetector.start(App.getAppContext(), new UserDetector.UserDetectorListener() {
						@Override
						public void onSuccess(String authDataForUserDetection) {
							// withoutGms is the negation of MobileServiceUtil.isGMSAvailable, and
							// login sends it as 1 or 0.
							login(reLoginEmail, reLoginPassword, deviceID, authDataForUserDetection, !MobileServiceUtil.isGMSAvailable(App.getAppContext()));
						}

						@Override
						public void onFail() {
							Exception e = new Exception("");
							onError(e);
						}
					});
				} else if (view != null && logoutResponse != null) {
					view.hideProgressBar();
					view.showError(logoutResponse.getMessageText());
				}
			}

			@Override
			public void onError(Throwable throwable) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable));
				final Contract.View view = getView();
				if (view != null) {
					view.hideProgressBar();
					view.showError(R.string.main_logout_error);
				}
			}
		});
	}

	/**
	 * Logs in with the credentials and the detection data. Success stores the tokens and starts
	 * the follow-up calls, while a rejection or an error clears the stored user info and the
	 * shipping address.
	 */
	private void login(final String email, final String password, String deviceID, String authDataForUserDetection, boolean withoutGms) {
		Call<LoginResponse> logInCall = ApiManager.getInstance().getUserApi().login(email, password, deviceID,
				authDataForUserDetection, withoutGms ? 1 : 0);

		new ApiCallTaskManager<>(logInCall, new ApiTaskCallback<LoginResponse>() {
			@Override
			public void onSuccess(LoginResponse response, Response fullResponse) {
				final Contract.View view = getView();
				if (view != null && response != null) {
					if (response.isSuccess()) {
						// Only a successful login ends the guest session, so a rejected one keeps
						// the guest addresses.
						GuestAddressStorage.getInstance().clear();
						LoginMessageResponse loginMessageResponse = response.getMessage();
						FirebaseCrashlytics.getInstance().log("Login (reg) successful, storing token data");
						TokenManager.getInstance().storeTokens(
								loginMessageResponse.getAccessToken(),
								loginMessageResponse.getRefreshToken()
						);
						TokenManager.getInstance().storeTokenLifetimes(
								loginMessageResponse.getAccessTokenLifetimeSeconds(),
								loginMessageResponse.getRefreshTokenLifetimeSeconds()
						);
						// getUserData drives the final success callback; the shipping address
						// download and the cache removal run independently of it.
						getUserData();
						DefaultShippingAddress.downloadAndStore(null);
						AdultContentResponseCache.getInstance(App.getAppContext()).removeCachedAcceptedResponse();
					} else {
						PrefManager.getInstance().setUserInfo(null);
						DefaultShippingAddress.clear();
						view.hideProgressBar();
						view.showError(response.getErrorMessage());
					}
				} else {
					PrefManager.getInstance().setUserInfo(null);
					DefaultShippingAddress.clear();
				}
			}

			@Override
			public void onError(Throwable throwable) {
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable), "Failed to call login api");
				PrefManager.getInstance().setUserInfo(null);
				DefaultShippingAddress.clear();
				final Contract.View view = getView();
				if (view != null) {
					view.hideProgressBar();
					view.showError(R.string.login_error);
				}
			}
		});
	}

	/**
	 * Fetches the profile and stores it, even when it is null. A card holder goes on to
	 * getVipStatus; anyone else finishes with the current vipLevel.
	 */
	private void getUserData() {
		Call<UserResponse> getUserDataCall = ApiManager.getInstance().getUserApi().getUserData();

		new ApiCallTaskManager<>(getUserDataCall, new ApiTaskCallback<UserResponse>() {
			@Override
			public void onSuccess(UserResponse response, Response fullResponse) {
				// A null body stops here without telling the view.
				if (response != null) {
					User user = response.getUser();

					if (user != null && user.isCardPresent()) {
						PrefManager.getInstance().setUserInfo(user);
						getVipStatus(user);
					} else {
						PrefManager.getInstance().setUserInfo(user);
						onRegistrationAndLoginSuccess();
					}
				}
			}

			@Override
			public void onError(Throwable throwable) {
				// A failed fetch still reports registration success, with no stored user info.
				PrefManager.getInstance().setUserInfo(null);
				onRegistrationAndLoginSuccess();
				FirebaseCrashlytics.getInstance().log("has network: " + App.hasNetwork());
				FirebaseCrashlytics.getInstance().log("network type: " + App.getNetworkType());
				Timber.e(new IOException(throwable), "Failed to get user data");
			}
		});
	}

	private void getVipStatus(User user) {
		// Workers get GOLD regardless of their VIP level field; others are mapped through
		// VipLevel.fromLevelIndex.
		if (user.isWorker()) {
			vipLevel = VipLevel.GOLD;
			onRegistrationAndLoginSuccess();
			return;
		}

		vipLevel = VipLevel.fromLevelIndex(user.getVipLevel());
		onRegistrationAndLoginSuccess();
	}

	/**
	 * Last step of the chain: it hides progress and passes the stored userId and vipLevel to the
	 * view.
	 */
	private void onRegistrationAndLoginSuccess() {
		final Contract.View view = getView();
		if (view != null) {
			view.hideProgressBar();
			view.onRegistrationAndLoginSuccess(userId, vipLevel);
		}
	}

	/**
	 * Each edit replaces the pending check. A plausible email clears the old mark and reschedules
	 * the check 500 ms ahead, so five quick keystrokes give one server call. An implausible email
	 * cancels any pending check but leaves the old mark as it is.
	 */
	@Override
	public void onEmailChanged(String s) {
		email = s;
		if (isEmailValid(email)) {
			final Contract.View view = getView();
			if (view != null) {
				view.removeEmailStatus();
			}

			emailHandler.removeCallbacks(emailRunnable);
			emailHandler.postDelayed(emailRunnable, API_CALL_DELAY_AFTER_TYPE_MILIS);
		} else {
			emailHandler.removeCallbacks(emailRunnable);
		}
	}

	// Rough local check before asking the server
	private boolean isEmailValid(String email) {
		return (email.length() >= 5) && email.contains("@") && email.contains(".");
	}
}

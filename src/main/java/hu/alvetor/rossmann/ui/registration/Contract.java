/*
 * Defines the registration screen's MVP roles. The view reacts to email typing with loader and
 * validity states. It reacts to registration with progress, errors, or a success that carries the
 * user id and VIP level. The presenter takes email edits and the full registration form.
 */
package hu.alvetor.rossmann.ui.registration;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.ui.profile.rossmannplus.modify.VipLevel;

public interface Contract {

	interface Presenter extends MvpPresenter<View> {
		void onEmailChanged(String email);

		void register(String email, String password, String name, String surname, boolean newsLetterAccepted,
					  boolean smsAccepted, String deviceID, String phoneHeader, boolean acceptTC);
	}

	interface View extends MvpView {
		void showEmailLoader();

		void hideEmailLoader();

		void showEmailInvalid();

		void showEmailValid();

		void removeEmailStatus();

		void hideProgressBar();

		void showError(@StringRes int resId);

		void showError(String message);

		void showConnectionError();

		void onRegistrationAndLoginSuccess(String userId, VipLevel vipLevel);
	}
}

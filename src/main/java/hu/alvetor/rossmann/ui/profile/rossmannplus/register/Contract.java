/*
 * MVP contract for card registration: the presenter registers form data and validates card numbers
 * or reacts when one changes, while the view shows errors, card validity, loaders and a successful
 * registration.
 */
package hu.alvetor.rossmann.ui.profile.rossmannplus.register;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {
    interface View extends MvpView {

        void showError(String message);

        /**
         * Overload that takes a string resource id instead of text.
         */
        void showError(@StringRes int messageId);

        void showConnectionError();

        void onRegistrationSuccess(CardFormData cardFormData);

        void showCardInvalid();

        void showCardValid();

        void removeCardStatus();

        void showCardLoader();

        void hideCardLoader();

        void hideProgressBar();
    }

    interface Presenter extends MvpPresenter<View> {
        void register(CardFormData cardFormData);

        void validateCard(String cardNumber);

        void onCardChanged(String cardNumber);
    }
}

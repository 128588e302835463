/*
 * Defines the stored cards screen's MVP contract. The presenter deletes a card by its token, and
 * the view shows success or an error given either as text or as a string resource.
 */
package hu.alvetor.rossmann.ui.checkout.simplepay.savedcards;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {
        void onRemoveSuccess();

        void showError(String message);

        void showError(@StringRes int messageRes);
    }

    interface Presenter extends MvpPresenter<View> {
        void removeCard(String token);


    }

}

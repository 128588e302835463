/*
 * Defines both sides of the password-change screen. The presenter takes the current and new
 * password, and the view reports the outcome by closing, hiding the progress overlay, or showing
 * an error as text or as a string resource.
 */
package hu.alvetor.rossmann.ui.profile.password;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface Contract {

    interface View extends MvpView {
        void showError(String errorMessage);
        void showError(@StringRes int errorMessage);
        void exit();
        void hideProgressbar();
    }

    interface Presenter extends MvpPresenter<View> {
        void changePassword(String currentPassword, String newPassword);
    }
}

/*
 * Defines the MVP pair for the profile-edit screen. The presenter takes the edited names, email
 * and two consent flags, removes the account, and holds a User. The view reports outcomes as
 * string resources, raw messages, a connection error or removal success.
 */
package hu.alvetor.rossmann.ui.profile.modify;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.user.User;

public interface Contract {

    interface View extends MvpView {
        void showMessage(@StringRes int messageRes);

        void showError(@StringRes int errorRes);

        void showError(String message);

        void showConnectionError();

        void onRemoveSuccessful(@StringRes int stringResId);
    }

    interface Presenter extends MvpPresenter<View> {
        void modifyProfile(@Nullable String lastname, @Nullable String firstname, @Nullable String email,
                           boolean profiling, boolean newsletter);

        void removeUser();

        void setUser(User user);
    }
}

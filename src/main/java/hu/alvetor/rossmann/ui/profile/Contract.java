/*
 * Groups the profile screen's MVP pair on Mosby's base types. The presenter receives clicks, loads
 * the user and logs out. The view answers by opening screens, toggling a loader and showing
 * messages.
 */
package hu.alvetor.rossmann.ui.profile;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import hu.alvetor.rossmann.bo.response.user.User;
import hu.alvetor.rossmann.ui.profile.rossmannplus.register.CardFormData;

public interface Contract {
  interface View extends MvpView {
    void showProfileModify(User user);
    void showProgressBar(@StringRes int stringResId);
    void hideProgressBar();
    void showError(String errorText);
    void showError(@StringRes int stringResId);
    void showSuccess(@StringRes int stringResId);
    void setMainActivityUserStatusToFalse();
    void onLoggedOut();
    void showRossmannCard(User user);
  }

  interface Presenter extends MvpPresenter<View> {
    void onProfileChangeClicked();
    void logout();
    void getUserDataFromApi();
    User getUser();
    void onRossmannClicked();
    CardFormData getCardData();
  }
}
